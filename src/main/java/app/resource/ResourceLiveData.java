/*
 * Holds a LiveData stream of Resource results, turns each result into flags that data binding can
 * observe, and fans a swipe-to-refresh event out to registered listeners. Results posted through
 * postResult reach the observer set up in the constructor, which updates the inherited gone flag
 * and empty2, then calls the onResultChanged hook that subclasses override. loading2 changes only
 * through setLoading2.
 */
package app.resource;

import androidx.lifecycle.LiveData;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 可观察的资源状态
 *  
 */
public class ResourceLiveData<T> extends StateViewModel implements OnRefreshListener {
    /**
     * Copy-on-write, so onRefresh() can iterate while observers are added or removed without
     * ConcurrentModificationException.
     */
    private final List<OnRefreshListener> observers = new CopyOnWriteArrayList<>();
    /** 空数据 */
    private final ObservableBoolean empty2 = new ObservableBoolean();
    /** 正在加载 */
    private final ObservableBoolean loading2 = new ObservableBoolean();
    /** 资源回调结果 */
    public MediatorLiveData<Resource<T>> result = new MediatorLiveData<>();

    public ResourceLiveData() {
        // 结果回调时更新状态
        result.observeForever(new Observer<Resource<T>>() {
            @Override
            public void onChanged(Resource<T> result) {
                if (result.isError()) {
                    setGone(true);// 出错
                } else {
                    if (result.isLoading() && result.data == null) {
                        setEmpty2(true);// 空数据
                    } else {
                        if (result.isLoading()) {
                            if (result.data instanceof Collection) {
                                setEmpty2(((Collection<?>) result.data).isEmpty());
                            } else {
                                setEmpty2(false);
                            }
                        }
                    }
                setGone(false);
                }
                onResultChanged(result);
            }
        });

    }

    public void addObserver(OnRefreshListener observer) {
        observers.add(observer);
    }

    public ObservableBoolean getEmpty2() {
        return empty2;
    }

    public ObservableBoolean getLoading2() {
        return loading2;
    }

    public LiveData<Resource<T>> getResult() {
        return result;
    }

    public boolean isEmpty2() {
        return empty2.get();
    }

    public boolean isLoading2() {
        return loading2.get();
    }


    public void onResultChanged(Resource<T> resource) {
    }
    /**
     * 发布结果
     */
    public void postResult(Resource<T> resource) {
        // postValue hands the value to the main thread; if several posts land before it runs,
        // observers see only the last one.
        result.postValue(resource);
    }
    public void removeObserver(OnRefreshListener observer) {
        observers.remove(observer);
    }

    public void setEmpty2(boolean value) {
        empty2.set(value);
    }

    public void setLoading2(boolean value) {
        loading2.set(value);
    }

    @Override
    public void onRefresh() {
        for (OnRefreshListener obj : observers) {
            obj.onRefresh();
        }
    }

}
