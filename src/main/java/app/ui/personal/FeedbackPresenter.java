/*
 * Backs the feedback screen: observable text fields for the problem and the contact, and picked
 * images kept in selectedImages and republished through imageListLiveData. Picking first needs the
 * storage permission, then a gallery pick adds the image unless an equal one is already listed.
 * Submitting checks both texts and runs SubmitTask in the background, which uploads pending images
 * and sends the message. The result handler then finishes the activity, drops an oversize image,
 * or reports a network error.
 */
package app.ui.personal;

import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;

import app.api.ApiClient;
import app.api.FeedbackService;
import app.task.ObservableData;
import app.task.Observer;
import app.task.Response;
import app.task.StatefulTask;
import app.task.TaskHub;
import app.task.AppExecutors;
import app.ui.AppHelper;
import app.ui.dialog.PermissionHandler;
import app.ui2.ActivityResultEvent;
import app.ui2.ActivityResultModel;
import app.ui2.BaseViewModel;
import app.ui2.PermissionEvent;
import app.upload.UploadTask;
import app.voice.model.ShareMessage;
import app.voice.model.UploadToken;

import c.b.a.k.n.items.SelectImageItem;

import com.bs.cvoice.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FeedbackPresenter extends BaseViewModel {
    private ObservableField<String> problemText = new ObservableField<>();
    private ObservableField<String> contactText = new ObservableField<>();

    private MutableLiveData<List<SelectImageItem>> imageListLiveData = new MutableLiveData<>();

    public LiveData<List<SelectImageItem>> getImageList() {
        return imageListLiveData;
    }

    private List<SelectImageItem> selectedImages = new ArrayList<>();

    private ObservableData<UploadToken> uploadToken = new ObservableData<>();

    public ObservableField<String> getProblemText() {
        return problemText;
    }

    public ObservableField<String> getContactText() {
        return contactText;
    }

    public void onSubmitClick(final View view) {
        // Contact is checked before the problem text, so with both empty only the contact toast
        // shows.
        if (TextUtils.isEmpty(contactText.get())) {
            AppHelper.showToast("请留下联系方式哟~");
            return;
        }
        if (TextUtils.isEmpty(problemText.get())) {
            AppHelper.showToast("问题描述不能为空哟~");
            return;
        }

        // The button stays disabled until the task's result arrives, which blocks repeated taps on
        // it while a submit runs.
        view.setEnabled(false);
        postInfo("");
        TaskHub.getDefault()
                .getWithArgs(SubmitTask.class, this)
                .start()
                .getResultHolder().observeForever(new Observer<Response<SelectImageItem>>() {
                    @Override
                    public void onChanged(Response<SelectImageItem> r) {
                        r.printStackTrace();
                        view.setEnabled(true);
                        postDismiss();
                        String text;
                        if (r.isSuccess()) {
                            SelectImageItem item = r.getData();
                            // A successful run that returns null means everything was sent; a
                            // non-null item is the image that exceeded the upload size limit.
                            if (item == null) {
                                postText("反馈成功");
                                getActivity().finish();
                                return;
                            }
                            // After this removal the user can submit again, and images whose path
                            // was already set are not uploaded a second time.
                            removeImage(item);
                            text = "图片大小超出限制，已经自动移除";
                        } else {
                            text = "网络错误";
                        }
                        AppHelper.showToast(text);

                    }
                });
    }

    public static class SubmitTask extends StatefulTask<FeedbackPresenter, SelectImageItem> {

        // Uploads the images not uploaded yet and sends the feedback; returns an image that is too large, else null
        @Override
        public SelectImageItem process(FeedbackPresenter presenter) throws Throwable {
            // Iterates over a copy, so changes to the presenter's list during the upload do not
            // affect this loop; the items are shared, so paths set below stay on them.
            List<SelectImageItem> images = new ArrayList<>(getImages(presenter));
            JSONArray array = new JSONArray();
            if (images.size() > 0) {
                // An upload token is fetched only when there are images; if none can be had,
                // getOrThrow throws out of process.
                UploadToken token = ApiClient.getService(FeedbackService.class)
                        .fetchUploadKey().asValueHolder().get().getOrThrow();


                for (SelectImageItem item : images) {
                    // An image that already has a path was uploaded by an earlier attempt and is
                    // skipped.
                    if (!TextUtils.isEmpty(item.getPath())) continue;
                    File file = Glide.with(AppHelper.getAppContext())
                            .asFile().load(item.getKey()).submit().get();
                    // File length in bytes is compared with token.size: a 3000000-byte file
                    // against a limit of 2000000 returns that item at once, and no message is
                    // sent.
                    if (file.length() > token.size) {
                        return item;
                    }
                    // Uploads synchronously on the direct executor, naming the file with the
                    // token's path prefix, the current time in milliseconds and an underscore; the
                    // returned value becomes the item's path.
                    item.setPath(new UploadTask(token,
                            token.path + System.currentTimeMillis() + "_")
                            .setParam(file).setExecutor(AppExecutors.getDirectExecutor())
                            .startOn(AppExecutors.getDirectExecutor())
                            .awaitResult().getOrThrow());
                }
                // Once the loop completes, every image has a path, so the JSON array lists them
                // all in selection order.
                for (SelectImageItem item : images) {
                    array.put(item.getPath());
                }
            }
            ShareMessage shareMessage = new ShareMessage(presenter.getProblemText().get(),
                    array.toString(), presenter.getContactText().get());
            // The message is sent only after all uploads have succeeded; its response text is not
            // read, and the null return signals success.
            String response = ApiClient.getService(FeedbackService.class)
                    .sendInfo(shareMessage).asValueHolder().get().getOrThrow();
            return null;
        }


    }

    public void removeImage(SelectImageItem item) {
        selectedImages.remove(item);
        imageListLiveData.postValue(selectedImages);
    }

    public void onPickImageClick(final View view) {
        // Asks a gallery app to pick an image from external storage; the result comes back through
        // routeActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        routeActivityResult(new ActivityResultModel(intent))
                .getResults().observeForever(new Observer<ActivityResultEvent>() {
            @Override
            public void onChanged(ActivityResultEvent r) {
                postDismiss();
                if (r.isOk()) {
                    // A pick that returns no URI is ignored.
                    if (r.getData().getData() == null) {
                        return;
                    }
                    SelectImageItem item = new SelectImageItem(FeedbackPresenter.this,
                            r.getData().getData().toString());
                    // The duplicate check relies on SelectImageItem equality for the item built
                    // from the URI string.
                    if (getImages(FeedbackPresenter.this).contains(item)) {
                        postText("该图片已经选择了");
                        return;
                    }
                    getImages(FeedbackPresenter.this).add(item);
                    getImageListLiveData(FeedbackPresenter.this)
                            .postValue(getImages(FeedbackPresenter.this));
                }
            }
        });
    }

    public void onRequestStorageClick(final View view) {
        routePermissionModel(new PermissionHandler("android.permission.READ_EXTERNAL_STORAGE")
                .setRationaleRes(R.string.rationale_READ_STORAGE))
                .getResultQueue()
                .observeForever(new Observer<PermissionEvent>() {
                    @Override
                    public void onChanged(PermissionEvent event) {
                        // Only a full grant goes on to the picker; a denial does nothing further.
                        if (event.isAllGranted()) {
                            onPickImageClick(view);
                        }
                    }
                });
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    public static List<SelectImageItem> getImages(FeedbackPresenter presenter) {
        return presenter.selectedImages;
    }

    public static MutableLiveData<List<SelectImageItem>> getImageListLiveData(FeedbackPresenter presenter) {
        return presenter.imageListLiveData;
    }
}
