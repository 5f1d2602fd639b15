package zte.com.cn.gallery3d;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Images;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import zte.com.cn.gallery3d.stubs.MediaStoreProvider;

/**
 * The start: plays the launcher under Robolectric. Arguments: the activity's class, then picture
 * files (put into the media store; their content URIs go into the intent as the string array
 * "selected_uris" and the first as its data), "--action A" for the intent's action, "--bool N"
 * for a boolean extra set to true, "--click ID" to click the view of that id name once the
 * screen has settled. It prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static void main(String[] args) {
        System.setProperty("launcher.args", String.join("\u0000", args));
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Registers the media store stand-in; done by every test that reads the store. */
    public static void registerStandIns() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Copies the picture into external storage's DCIM/album and adds its media-store row. */
    public static Uri addPicture(Context context, File picture, String album) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album);
        folder.mkdirs();
        File file = new File(folder, picture.getName());
        if (!file.equals(picture)) {
            Files.copy(picture.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put(Images.ImageColumns.DATA, file.getAbsolutePath());
        values.put(Images.ImageColumns.DISPLAY_NAME, name);
        values.put(Images.ImageColumns.TITLE, name.replaceAll("\\.[^.]*$", ""));
        values.put(Images.ImageColumns.MIME_TYPE, options.outMimeType);
        values.put(Images.ImageColumns.WIDTH, options.outWidth);
        values.put(Images.ImageColumns.HEIGHT, options.outHeight);
        values.put(Images.ImageColumns.SIZE, file.length());
        values.put(Images.ImageColumns.DATE_ADDED, file.lastModified() / 1000);
        return context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Writes a picture of one colour as PNG. */
    public static File writePicture(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    /** Runs the main looper until the background jobs have posted their results. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        String[] args = System.getProperty("launcher.args", "").split("\u0000");
        Context context = RuntimeEnvironment.getApplication();
        registerStandIns();
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(args[0]);
        Intent intent = new Intent(context, activityClass);
        ArrayList<String> uris = new ArrayList<String>();
        ArrayList<String> clicks = new ArrayList<String>();
        for (int i = 1; i < args.length; i++) {
            if ("--action".equals(args[i])) {
                intent.setAction(args[++i]);
            } else if ("--bool".equals(args[i])) {
                intent.putExtra(args[++i], true);
            } else if ("--click".equals(args[i])) {
                clicks.add(args[++i]);
            } else {
                uris.add(addPicture(context, new File(args[i]).getAbsoluteFile(), "Camera").toString());
            }
        }
        if (!uris.isEmpty()) {
            intent.putExtra("selected_uris", uris.toArray(new String[uris.size()]));
            intent.setData(Uri.parse(uris.get(0)));
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).create();
        // As on Android, an activity that finishes in onCreate is neither started nor resumed.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        Activity activity = controller.get();
        settle();
        for (String click : clicks) {
            int id = activity.getResources().getIdentifier(click, "id", activity.getPackageName());
            View view = activity.findViewById(id);
            System.out.println("click " + click + (view == null ? ": no such view" : ""));
            if (view != null) {
                view.performClick();
                settle();
            }
        }
        print(activity);
    }

    private static void print(Activity activity) throws IOException {
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("title: " + (activity.getActionBar() != null
                ? activity.getActionBar().getTitle() : activity.getTitle()));
        View root = activity.getWindow().getDecorView();
        printViews(root);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        System.out.println("finishing: " + activity.isFinishing());
        System.out.println("result: " + shadow.getResultCode() + " " + describe(shadow.getResultIntent()));
        System.out.println("started: " + describe(shadow.peekNextStartedActivity()));
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            FileOutputStream out = new FileOutputStream(png);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            System.out.println("screen: " + png.getAbsolutePath());
        }
    }

    private static void printViews(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + " \"" + ((TextView) view).getText()
                    + "\"" + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i));
            }
        }
    }

    private static String describe(android.content.Intent intent) {
        if (intent == null) {
            return "none";
        }
        StringBuilder sb = new StringBuilder(intent.toString());
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                sb.append(" ").append(key).append("=").append(value instanceof String[]
                        ? String.join(",", (String[]) value) : String.valueOf(value));
            }
        }
        return sb.toString();
    }
}
