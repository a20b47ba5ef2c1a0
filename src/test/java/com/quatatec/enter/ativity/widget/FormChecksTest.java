/*
 * Builds the real-name and phone-binding form views as an activity's content and clicks their
 * buttons, reading the latest toast to see which check stopped the form. Views and expected
 * messages are looked up by name through ResourceUtil, so the assertions follow the app's
 * resources rather than fixed text.
 */
package com.quatatec.enter.ativity.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.quatatec.enter.Utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** MyUtil's checks as the real-name and phone forms apply them. */
@RunWith(RobolectricTestRunner.class)
public class FormChecksTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own plain activity to host the
     * form it sets as content.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Resolves the id by name and searches only inside the given view.
     */
    private EditText edit(android.view.View in, String name) {
        return in.findViewById(ResourceUtil.getId(activity, name));
    }

    private void click(android.view.View in, String name) {
        in.findViewById(ResourceUtil.getId(activity, name)).performClick();
    }

    @Test
    public void realNameFormWantsAChineseNameThenAValidIdCardThenTellsTheHost() {
        AuthenRealName form = new AuthenRealName(activity);
        activity.setContentView(form);
        // A Latin name fails the name check even though the ID number is valid, so the name is
        // checked first.
        edit(form, "user_name").setText("Li Lei");
        edit(form, "user_code").setText("11010519491231002X");
        click(form, "to_next_btn");
        assertEquals(ResourceUtil.getString(activity, "hy_name_form_err"), ShadowToast.getTextOfLatestToast());

        edit(form, "user_name").setText(" 李雷 ");
        // The last digit is not the check digit of the first seventeen.
        edit(form, "user_code").setText("110105194912310021");
        // Surrounding spaces don't stop the Chinese name from passing, so the ID check is what
        // fails here.
        click(form, "to_next_btn");
        assertEquals(ResourceUtil.getString(activity, "hy_idcard_form_err"), ShadowToast.getTextOfLatestToast());
        // A bad ID also moves focus to the ID field.
        assertTrue(edit(form, "user_code").isFocused());

        int[] done = {0};
        // The host callback is set only now, after the failed attempts.
        form.setCallBackUserDone(() -> done[0]++);
        edit(form, "user_code").setText("11010519491231002X");
        click(form, "to_next_btn");
        assertEquals(android.view.View.GONE, form.getViewById("view_content").getVisibility());
        assertEquals(android.view.View.VISIBLE, form.getViewById("auth_content_succ").getVisibility());
        // A valid pair swaps the form for the success view without calling the host; only the next
        // click on the same button does.
        assertEquals(0, done[0]);
        click(form, "to_next_btn");
        assertEquals(1, done[0]);
    }

    @Test
    public void phoneFormSendsNoCodeToANumberThatIsNoMobile() {
        AccountBdPhone form = new AccountBdPhone(activity);
        activity.setContentView(form);
        // A number starting 12 is rejected as no mobile number, and the send button stays enabled,
        // so no countdown starts.
        edit(form, "phone_unm_edit").setText("12812345678");
        click(form, "count_down_tv");
        assertEquals(ResourceUtil.getString(activity, "hy_phone_err"), ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(ResourceUtil.getId(activity, "count_down_tv")).isEnabled());
    }
}
