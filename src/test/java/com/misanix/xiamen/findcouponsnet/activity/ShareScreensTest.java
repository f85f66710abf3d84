/*
 * Exercises the invite and share screens under Robolectric with native graphics, so generated QR
 * bitmaps hold real pixels that zxing can decode. Each test signs in through TestSupport and then
 * checks what the screens built from backend data: the invite code and its short link, the
 * ACTION_SEND intent a share produces, and the link encoded in QR images. A share's text carries
 * the link as its last line, while image shares send a PNG stream instead. A link is verified by
 * asking the backend for its target and finding the user's invitationCode in it. Helpers read
 * InviteActivity's private url field by reflection, load shared images from the cache folder, and
 * decode QR codes.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.TestSupport;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.widget.SeleteDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invite and share screens against the backend stand-in: invite code, short link,
 * link and image shares through the Umeng stand-in (an ACTION_SEND intent), QR codes read back with
 * zxing, and SeleteDialog's confirm rules.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareScreensTest {

    private Application app;
    private BackendServer backend;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        backend = TestSupport.startBackend();
        // Grants BaseActivity.P_Storage to the application, so permission checks in the share
        // screens pass without a prompt.
        shadowOf(app).grantPermissions(BaseActivity.P_Storage);
    }

    /** Code and short link shown, the link shared, the code copied, the poster screen opened. */
    @Test
    public void shareMessageSharesInviteLinkAndCopiesCode() {
        // With no user signed in there is no invite code, so the copy button only shows a toast.
        ShareMessageActivity guest = Robolectric.buildActivity(ShareMessageActivity.class).setup().get();
        guest.findViewById(R.id.head_right_text).performClick();
        assertEquals("未获取到邀请码", ShadowToast.getTextOfLatestToast());

        UserBean user = TestSupport.signInUser();
        ShareMessageActivity activity = Robolectric.buildActivity(ShareMessageActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // tapped before anything arrived: the share waits for the code and the short link
        activity.findViewById(R.id.share_wechat).performClick();
        TestSupport.await(() -> shadow.peekNextStartedActivity() != null);
        // The code is read only after the share arrived, so it is on screen by then; it must equal
        // the code the backend holds for this user.
        String code = text(activity, R.id.invite_code);
        assertEquals(backend.inviteCode(user.getId()), code);
        Intent send = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The link is the text after the final newline; a message without a newline would yield
        // the whole text.
        String link = text.substring(text.lastIndexOf('\n') + 1);
        assertTrue(backend.shortLinkTarget(link).contains("invitationCode=" + code));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // head_right_text copies the code to the clipboard rather than sharing it.
        activity.findViewById(R.id.head_right_text).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // layout_share opens the poster screen and hands it the same short link as the url extra.
        activity.findViewById(R.id.layout_share).performClick();
        Intent poster = shadow.getNextStartedActivity();
        assertEquals(ShareImageActivityV2.class.getName(), poster.getComponent().getClassName());
        assertEquals(link, poster.getExtras().getString("url"));
    }

    /** Without a "url" extra the poster builds its own link, picks a template and shares the image. */
    @Test
    public void posterBuildsItsLinkAndSharesTheImage() throws Exception {
        UserBean user = TestSupport.signInUser();
        // Built without an intent, so there is no url extra and the screen fetches its own short
        // link and renders it as a QR image; the wait also needs at least two template rows for
        // the selection check.
        ShareImageActivityV2 activity = Robolectric.buildActivity(ShareImageActivityV2.class).setup().get();
        ImageView qr = activity.findViewById(R.id.qr_code_image);
        RecyclerView templates = activity.findViewById(R.id.recyclerView);
        TestSupport.await(() -> qr.getDrawable() != null && templates.getChildCount() > 1);
        String link = readQr(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertTrue(backend.shortLinkTarget(link).contains("invitationCode=" + backend.inviteCode(user.getId())));

        // Tapping the second template marks it selected and the first normal; the empty await lets
        // the click's effects run first.
        templates.getChildAt(1).performClick();
        TestSupport.await(() -> true);
        ImageView mark = templates.getChildAt(1).findViewById(R.id.share_image_mark);
        assertEquals(R.mipmap.icon_item_selected, shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_item_normal,
                shadowOf(((ImageView) templates.getChildAt(0).findViewById(R.id.share_image_mark)).getDrawable()).getCreatedFromResId());

        // The shared poster is a composed image whose QR code must still decode to the same link.
        activity.findViewById(R.id.share_qq).performClick();
        assertEquals(link, readQr(sharedImage(activity)));
    }

    /** InviteActivity hands its link to the QR screen, which encodes it and shares it as an image; V1 likewise. */
    @Test
    public void inviteQrScreensEncodeTheLinkAndShareIt() throws Exception {
        TestSupport.signInUser();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(invite);
        // the screen shares once its code and the code's short link are in
        TestSupport.await(() -> !text(invite, R.id.invite_code).isEmpty() && shortLink(invite) != null);
        invite.findViewById(R.id.share_wechat).performClick();
        TestSupport.await(() -> shadow.peekNextStartedActivity() != null);
        String text = shadow.getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        String link = text.substring(text.lastIndexOf('\n') + 1);
        assertTrue(backend.shortLinkTarget(link).contains("invitationCode=" + text(invite, R.id.invite_code)));
        invite.findViewById(R.id.layout_share).performClick();
        Intent open = shadow.getNextStartedActivity();
        assertEquals(ShareQRCodeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(link, open.getExtras().getString("url"));

        // Both QR screens receive InviteActivity's extras, so each gets the link as url; each must
        // encode it, and its share dialog's moment button must close the dialog and send the
        // image.
        for (Class<? extends Activity> screen : new Class[]{ShareQRCodeActivity.class, ShareImageActivityV1.class}) {
            Activity activity = Robolectric.buildActivity(screen, new Intent(app, screen).putExtras(open)).setup().get();
            ImageView qr = activity.findViewById(R.id.qr_code_image);
            assertEquals(link, readQr(((BitmapDrawable) qr.getDrawable()).getBitmap()));
            activity.findViewById(R.id.head_right_text).performClick();
            // The latest dialog is the share dialog that head_right_text just opened.
            ShadowDialog.getLatestDialog().findViewById(R.id.share_moment).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(link, readQr(sharedImage(activity)));
        }
    }

    /** A short link lost to a dropped network is asked for again by the next share or QR tap. */
    @Test
    public void inviteFetchesALostShortLinkAgainOnTheNextTap() {
        TestSupport.signInUser();
        // Built with the short-link request failing, so the code is present while the url field is
        // still null.
        InviteActivity invite = inviteWithoutShortLink();
        // A share tap with no short link fetches it again and then sends; String.valueOf guards a
        // null target, and the assert message shows the link if the check fails.
        invite.findViewById(R.id.share_wechat).performClick();
        TestSupport.await(() -> shadowOf(invite).peekNextStartedActivity() != null);
        String text = shadowOf(invite).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        String link = text.substring(text.lastIndexOf('\n') + 1);
        assertTrue(link, String.valueOf(backend.shortLinkTarget(link)).contains("invitationCode=" + text(invite, R.id.invite_code)));

        // A QR tap without a link starts nothing, only the fetch; once the url field fills, a
        // second tap opens the QR screen with it.
        InviteActivity qr = inviteWithoutShortLink();
        qr.findViewById(R.id.layout_share).performClick();
        assertNull(shadowOf(qr).getNextStartedActivity());
        TestSupport.await(() -> shortLink(qr) != null);
        qr.findViewById(R.id.layout_share).performClick();
        assertEquals(shortLink(qr), shadowOf(qr).getNextStartedActivity().getExtras().getString("url"));
    }

    /** InviteActivity with its code in and the code's short link failed. */
    private InviteActivity inviteWithoutShortLink() {
        // A one-element array lets the lambda hand the activity out, since captured locals must be
        // effectively final.
        InviteActivity[] invite = new InviteActivity[1];
        // TestSupport.offline makes GET_SHORT_URL fail while the activity is set up inside the
        // lambda; later taps in the test fetch the link successfully.
        TestSupport.offline(ApiEnum.GET_SHORT_URL, () -> invite[0] = Robolectric.buildActivity(InviteActivity.class).setup().get());
        assertFalse(text(invite[0], R.id.invite_code).isEmpty());
        return invite[0];
    }

    /** SeleteDialog's confirm with type 5 opens LoginActivity; other types report 1 / 2. */
    @Test
    public void seleteDialogConfirmRules() {
        Activity activity = Robolectric.buildActivity(ShareQRCodeActivity.class).setup().get();
        // Type 5 is the login variant: confirm dismisses the dialog and starts LoginActivity.
        SeleteDialog login = new SeleteDialog(activity, 5);
        login.show();
        login.findViewById(R.id.sure).performClick();
        assertFalse(login.isShowing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        final int[] state = new int[1];
        // The one-argument constructor reports through the listener instead, with 2 for cancel and
        // 1 for confirm, and it starts no activity; the same dialog is shown again after cancel to
        // test confirm.
        SeleteDialog choice = new SeleteDialog(activity);
        choice.setmDialogSureListener(s -> state[0] = s);
        choice.show();
        choice.findViewById(R.id.cansel).performClick();
        assertEquals(2, state[0]);
        choice.show();
        choice.findViewById(R.id.sure).performClick();
        assertEquals(1, state[0]);
        assertFalse(choice.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Returns the short link once it is fetched and null before; reflection failures become
     * AssertionErrors, so the test fails plainly.
     */
    private static Object shortLink(InviteActivity invite) {
        try {
            Field url = InviteActivity.class.getDeclaredField("url");
            url.setAccessible(true);
            return url.get(invite);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The image the last share handed on (ACTION_SEND stream through the FileProvider). */
    private Bitmap sharedImage(Activity activity) throws Exception {
        // Consumes the next started activity, so this must be called right after the share that
        // sent the image.
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // the stand-in's FileProvider root "share" is the cache folder "share"
        byte[] png = Files.readAllBytes(new File(app.getCacheDir(), uri.getPath()).toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull(bitmap);
        return bitmap;
    }

    /**
     * Copies the ARGB pixels row by row (stride w), converts them to luminance, binarises them and
     * decodes one QR code, throwing if none is found.
     */
    private static String readQr(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
                .getText();
    }
}
