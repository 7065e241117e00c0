/*
 * Drives photo submission end to end. A screen's photo button opens a two-item dialog, and the
 * chosen item starts a camera or gallery picker for result. Handing that answer back makes the
 * screen start PostStoryScreen with the image as its imageUri extra. The static helpers chain in
 * that order, with choose feeding write or fill. The tests then check what the test server
 * received and what the starting screen shows when PostStoryScreen's result returns.
 */
package tv.u.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import tv.u.android.view.activity.*;

public class SendPhotoTest extends AppTestCase {

    /**
     * Clicks the button, checks the newest dialog's title and items, and picks an item (0 takes a
     * photo, 1 chooses an existing one, in the dialog's order). It returns the intent the screen
     * then started for result, which the caller hands back through receiveResult so the screen can
     * match the answer.
     */
    static Intent choose(Activity screen, int photoButton, int item) {
        screen.findViewById(photoButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Send us a photo", shadowOf(dialog).getTitle().toString());
        assertEquals("[Take a photo, Choose existing]", Arrays.toString(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(item);
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /**
     * Each call builds a new PostStoryScreen from the intent. Pressing next with a story entered
     * is what reveals the contact fields that fill relies on.
     */
    static PostStoryScreen write(Intent intent, String story) {
        PostStoryScreen post = Robolectric.buildActivity(PostStoryScreen.class, intent).setup().get();
        ((EditText) post.findViewById(R.id.story_text)).setText(story);
        post.findViewById(R.id.next_button).performClick();
        return post;
    }

    /**
     * Fails at once if the info layout did not appear, so only a non-empty story can be passed
     * here.
     */
    static PostStoryScreen fill(Intent intent, String story, String name, String email, String location) {
        PostStoryScreen post = write(intent, story);
        assertEquals(View.VISIBLE, post.findViewById(R.id.info_layout).getVisibility());
        ((EditText) post.findViewById(R.id.name)).setText(name);
        ((EditText) post.findViewById(R.id.email)).setText(email);
        ((EditText) post.findViewById(R.id.location)).setText(location);
        post.findViewById(R.id.post_button).performClick();
        return post;
    }

    /**
     * Message of the newest alert dialog, whichever screen showed it.
     */
    static String lastMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void photoFromCameraIsPostedWithTheStoryAndThanked() throws Exception {
        importPages();
        ActivityController<MainTabScreen> c = Robolectric.buildActivity(MainTabScreen.class).setup();
        Intent camera = choose(c.get(), R.id.second_action, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is given its output location up front. The test writes 3000 bytes there, so
        // the upload reports a fileSize of 3000 below.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(photo.getPath());
        assertEquals(c.get().getCacheDir(), file.getParentFile());
        Files.write(file.toPath(), new byte[3000]);
        c.recreate(); // the system may recreate the screen while the camera is in front
        ShadowActivity tabs = shadowOf((Activity) c.get());
        // The answer goes to the recreated screen, which must still know the output Uri to pass it
        // on as imageUri.
        tabs.receiveResult(camera, Activity.RESULT_OK, null);
        Intent postIntent = tabs.getNextStartedActivityForResult().intent;
        assertEquals(PostStoryScreen.class.getName(), postIntent.getComponent().getClassName());
        assertEquals(photo, postIntent.getParcelableExtra("imageUri"));

        PostStoryScreen post = fill(postIntent, "Flood on Main St", "Ann", "ann@example.com", "Derry");
        waitFor(post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        Map<String, String> sent = server.getSubmittedStories().get(0);
        assertEquals("Flood on Main St", sent.get("story"));
        // sent.get("phone") is null because no phone is entered, and string concatenation renders
        // that as the text null.
        assertEquals("Ann|ann@example.com|Derry|null|3000", sent.get("name") + "|" + sent.get("email") + "|"
                + sent.get("location") + "|" + sent.get("phone") + "|" + sent.get("fileSize"));
        // Handing PostStoryScreen's OK result back to the tabs screen is what brings up the
        // thank-you dialog.
        tabs.receiveResult(postIntent, Activity.RESULT_OK, shadowOf(post).getResultIntent());
        assertEquals("Thank you for sharing your story.", lastMessage());
    }

    @Test
    public void galleryChoiceCancelsValidationAndRefusedUpload() throws Exception {
        MainTabScreen main = MainTabsTest.openMain();
        ShadowActivity tabs = shadowOf((Activity) main);
        Intent camera = choose(main, R.id.second_action, 0);
        // A cancelled camera result must start nothing.
        tabs.receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(tabs.getNextStartedActivityForResult());

        Intent chooser = choose(main, R.id.second_action, 1);
        // Item 1 wraps a GET_CONTENT request for any image type in a chooser, and the inner
        // request sits in EXTRA_INTENT.
        Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_GET_CONTENT + " image/*",
                chooser.getAction() + " " + content.getAction() + " " + content.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The gallery answer carries the picked Uri as its data, and that Uri is passed on
        // unchanged.
        tabs.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Intent postIntent = tabs.getNextStartedActivityForResult().intent;
        assertEquals(picked, postIntent.getParcelableExtra("imageUri"));

        // An empty story shows an error and keeps the contact fields hidden.
        PostStoryScreen post = write(postIntent, "");
        assertEquals("Story cannot be empty", lastMessage());
        assertEquals(View.GONE, post.findViewById(R.id.info_layout).getVisibility());
        // An empty location fails the screen's own check, so the screen stays open and nothing is
        // sent.
        post = fill(postIntent, "A story", "Ann", "ann@example.com", "");
        assertEquals("Please fill all the fields", lastMessage());
        assertFalse(post.isFinishing());
        post.findViewById(R.id.terms).performClick();
        // The terms link opens WebViewScreen inside the app, with the address in the url extra.
        Intent terms = shadowOf(post).getNextStartedActivity();
        assertEquals(WebViewScreen.class.getName(), terms.getComponent().getClassName());
        assertEquals("http://mobile.site.example/mobile/info.aspx?pageid=1870&appPage=true", terms.getStringExtra("url"));

        post = fill(postIntent, "A story", "Ann", "ann@example.com", " "); // the server refuses a blank field
        waitFor(post::isFinishing);
        // A refused upload ends PostStoryScreen with RESULT_CANCELED and leaves the server's list
        // empty.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(post).getResultCode());
        assertTrue(server.getSubmittedStories().isEmpty());
        // Capturing the newest dialog first lets assertSame prove that the cancelled result shows
        // no new dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tabs.receiveResult(postIntent, Activity.RESULT_CANCELED, shadowOf(post).getResultIntent());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void clipsScreenTakePhotoStartsTheSameFlow() throws Exception {
        // The clips screen is given a videos list extra, here an empty one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleVideoScreen.class)
                .putParcelableArrayListExtra("videos", new ArrayList<>());
        ActivityController<SimpleVideoScreen> c = Robolectric.buildActivity(SimpleVideoScreen.class, intent).setup();
        Intent camera = choose(c.get(), R.id.take_photo, 0);
        // Recreating before the answer arrives checks that this screen also keeps the output Uri.
        c.recreate();
        SimpleVideoScreen clips = c.get();
        shadowOf(clips).receiveResult(camera, Activity.RESULT_OK, null);
        Intent postIntent = shadowOf(clips).getNextStartedActivityForResult().intent;
        assertEquals(PostStoryScreen.class.getName(), postIntent.getComponent().getClassName());
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), postIntent.getParcelableExtra("imageUri"));
    }
}
