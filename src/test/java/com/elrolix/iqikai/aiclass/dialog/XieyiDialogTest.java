package com.elrolix.iqikai.aiclass.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elrolix.iqikai.aiclass.R;
import com.elrolix.iqikai.aiclass.TestSupport;
import com.elrolix.iqikai.aiclass.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class XieyiDialogTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /** A host activity shows the dialog as the README does; each link opens its agreement page. */
    @Test
    public void hostShowsDialogLinksOpenTheirPagesAndAgreeIsTheCallers() throws Exception {
        String host = "http://127.0.0.1:" + TestSupport.backend().port();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        XieyiDialog dialog = XieyiDialog.showDialog(activity);
        // A one-element array lets the lambda set a flag the test reads afterwards, since a lambda
        // cannot assign a local boolean.
        boolean[] agreed = {false};
        dialog.getAgreeButton().setOnClickListener(v -> agreed[0] = true);

        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        // The dialog's context is a ContextThemeWrapper, so its theme resource id shows which
        // style the dialog was built with.
        assertEquals(R.style.Dialog, ((ContextThemeWrapper) dialog.getContext()).getThemeResId());
        assertSame(dialog.getAgreeButton(), dialog.findViewById(R.id.agreeButton));
        assertNotNull(dialog.findViewById(R.id.cancel));

        // Agree runs whatever listener the caller installed, shown by the flag flipping to true.
        dialog.getAgreeButton().performClick();
        assertTrue(agreed[0]);

        // Parallel arrays: index 0 is the user agreement link (type 1, user.html, 用户协议) and index
        // 1 the privacy link (type 0, privacy.html, 隐私政策).
        int[] links = {R.id.yonghuxieyi, R.id.yinsixieyi};
        int[] types = {1, 0};
        String[] pages = {"/agreement/user.html", "/agreement/privacy.html"};
        String[] titles = {"用户协议", "隐私政策"};
        for (int i = 0; i < links.length; i++) {
            dialog.findViewById(links[i]).performClick();
            // Robolectric records started intents instead of launching them, and
            // getNextStartedActivity removes the one this click produced, so each pass sees only
            // its own link's intent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getIntExtra("type", -1));

            // Building the activity from that intent runs its create path; the WebView is the
            // first child of the content frame, and its last loaded URL must be the host plus the
            // page path.
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            ViewGroup content = page.findViewById(android.R.id.content);
            String url = shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
            assertEquals(host + pages[i], url);
            // The backend really serves that page, under the title the activity shows.
            assertEquals(titles[i], titleOf(url));
            assertEquals(titles[i], page.getTitle().toString());
        }
    }

    private static String titleOf(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertEquals(200, connection.getResponseCode());
            Matcher title = Pattern.compile("<title>(.*?)</title>")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(url, title.find());
            return title.group(1);
        } finally {
            connection.disconnect();
        }
    }
}
