/*
 * Tests the feedback screen against a local ApiServer whose folder serves picked images over http
 * and receives submissions. Images are added by answering the ACTION_PICK request with a server
 * URL. The form validates the contact field before the description. A valid submission writes one
 * JSON file and uploads the images the JSON names. NAME_ASCENDING makes the z-prefixed test run
 * last, because it stops the shared server that the first test needs.
 */
package com.bs.cvoice.main.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bs.cvoice.R;
import com.bs.cvoice.main.MainScreen;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.runners.MethodSorters;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import apiserver.ApiServer;
import app.voice.Audio;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FeedbackTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(0, Files.createTempDirectory("server").toFile());
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * A picture the picker hands back. Glide can't read local URIs under Robolectric, so the picked
     * pictures are served over http by the stand-in server.
     */
    private static Uri image(int bytes) throws Exception {
        // The byte count also names the file, so each size gives its own file and URL. Seeding
        // Random with the size gives the same content on every run.
        File file = new File(server.folder(), "files/gallery/" + bytes + ".png");
        file.getParentFile().mkdirs();
        byte[] data = new byte[bytes];
        new Random(bytes).nextBytes(data);
        Files.write(file.toPath(), data);
        return Uri.parse(server.baseUrl() + "files/gallery/" + file.getName());
    }

    /** Taps the add-image cell and picks the file in the picker. */
    private static void pick(FeedbackActivity activity, RecyclerView list, Uri image) {
        MainScreen.settle(activity);
        // The add cell is the last adapter item, and tapping it asks for a picture with
        // startActivityForResult.
        MainScreen.item(list, list.getAdapter().getItemCount() - 1).performClick();
        MainScreen.settle(activity);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The picker's answer is delivered as RESULT_OK with the image's URI as data.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
        MainScreen.settle(activity);
    }

    @Test
    public void feedbackWithTwoImagesReachesTheServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerImage);
        Uri first = image(1000);
        pick(activity, list, first);
        pick(activity, list, image(2000));
        pick(activity, list, first);
        // Picking the same URI again is rejected with a toast and adds no cell.
        assertEquals("该图片已经选择了", ShadowToast.getTextOfLatestToast());
        pick(activity, list, image(3000));
        // A third distinct image fills all three slots, so the add cell is dropped and the count
        // stays 3.
        assertEquals("three images and no add cell", 3, list.getAdapter().getItemCount());
        ((android.view.ViewGroup) MainScreen.item(list, 2)).getChildAt(1).performClick();
        MainScreen.settle(activity);
        // Removing one of three leaves two images plus the add cell, which is 3 again.
        assertEquals("tapping an image removes it, and the add cell is back", 3, list.getAdapter().getItemCount());

        android.view.View submit = MainScreen.findText(activity.getWindow().getDecorView(), activity.getString(R.string.feedback_submit));
        submit.performClick();
        // With both fields empty, the contact check fires first.
        assertEquals("请留下联系方式哟~", ShadowToast.getTextOfLatestToast());
        java.util.List<EditText> fields = MainScreen.editTexts(activity.findViewById(R.id.content));
        // In layout order, field 0 is the description and field 1 is the contact.
        fields.get(1).setText("qq 12345");
        submit.performClick();
        assertEquals("问题描述不能为空哟~", ShadowToast.getTextOfLatestToast());
        fields.get(0).setText("变声后声音太小");
        MainScreen.settle(activity);
        submit.performClick();
        // Submission completes asynchronously, so the test polls up to 100 rounds until the
        // activity finishes.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Audio.pass(100);
        }
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        File[] saved = new File(server.folder(), "feedback").listFiles();
        assertEquals(1, saved.length);
        String json = new String(Files.readAllBytes(saved[0].toPath()), "UTF-8");
        assertTrue(json, json.contains("变声后声音太小") && json.contains("qq 12345"));
        File[] images = new File(server.folder(), "files/feedback").listFiles();
        // Only the two remaining images are uploaded, and each uploaded file's name appears in the
        // stored JSON.
        assertEquals(2, images.length);
        for (File uploaded : images) {
            assertTrue(json.contains(uploaded.getName()));
        }
    }

    @Test
    public void zAnImageOverTheLimitIsRemovedAndAServerDownIsANetworkError() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerImage);
        // One byte over ApiServer.SIZE_LIMIT makes the upload fail. The image is then removed with
        // a toast, leaving only the add cell.
        pick(activity, list, image((int) ApiServer.SIZE_LIMIT + 1));
        java.util.List<EditText> fields = MainScreen.editTexts(activity.findViewById(R.id.content));
        fields.get(0).setText("问题");
        fields.get(1).setText("联系");
        android.view.View submit = MainScreen.findText(activity.getWindow().getDecorView(), activity.getString(R.string.feedback_submit));
        submit.performClick();
        for (int i = 0; i < 100 && !"图片大小超出限制，已经自动移除".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Audio.pass(100);
        }
        assertEquals("图片大小超出限制，已经自动移除", ShadowToast.getTextOfLatestToast());
        MainScreen.settle(activity);
        assertEquals("only the add cell is left", 1, list.getAdapter().getItemCount());

        // With the server down, submit shows a network error and the screen stays open. stopServer
        // still runs its own stop after this.
        server.stop();
        submit.performClick();
        for (int i = 0; i < 100 && !"网络错误".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Audio.pass(100);
        }
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
