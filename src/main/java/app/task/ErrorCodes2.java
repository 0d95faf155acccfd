package app.task;

/**
 * 错误码类
 */
public interface ErrorCodes2 {

	int ERROR_CODE_1 = 10001;
	
	int ERROR_CODE_2 = 10002;
	
	int ERROR_CODE_3 = 10003;
	
	int ERROR_CODE_4 = 10004;
	
	int ERROR_CODE_5 = 10005;
	
	int ERROR_CODE_6 = 10006;
}
