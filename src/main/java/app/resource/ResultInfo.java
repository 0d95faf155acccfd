/*
 * Carries a result's two codes, timestamp, title and description, plus inherited view-state flags.
 */
package app.resource;

public class ResultInfo extends StateViewModel {

    public  long timestamp;
    public  int firstCode=-2;
    public  int secondCode=-2;
    public String description,title;


    public ResultInfo(int firstCode, int secondCode, long timestamp, String message, String title) {
        this.firstCode=firstCode;
        this.secondCode=secondCode;
        this.timestamp=timestamp;
        this.description=message;
        this.title=title;
    }

    /**
     * Uses the message as both title and description; the codes stay -2 and the timestamp stays 0.
     */
    public ResultInfo(String message) {
        this.description=message;
        this.title=message;
    }

}
