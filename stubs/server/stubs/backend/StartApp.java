// Not a stand-in: the README's start command. It starts the backend stand-in, launches
// SplashActivity as the launcher does, follows a first launch (splash ad, guide, the home page's
// guide) to MainActivity and prints what the home page shows.
package stubs.backend;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.TestSupport;
import com.misanix.xiamen.findcouponsnet.activity.GuideActivity;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.SplashActivity;
import com.misanix.xiamen.findcouponsnet.widget.DialogBaoKuan;
import com.misanix.xiamen.findcouponsnet.widget.DialogUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Launches SplashActivity and prints what the home page shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Drives one first launch in order: start the backend, build SplashActivity from the launcher
     * intent, take whatever screen it starts next, walk the guide when that screen is
     * GuideActivity, then build MainActivity from the last intent and print its tabs, banner,
     * buttons, today's list, the first hot items and any open dialogs.
     */
    @Test
    public void start() {
        // Runs before any activity is built.
        TestSupport.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
        // and the next line would then throw a NullPointerException.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        print("启动 " + launcher.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible, as a
        // real launch would.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // the splash ad (or the bundled image) stays for up to 5 s, then the app moves on
        Intent next = waitNext(splash, 6);
        print("闪屏之后 " + next.getComponent().getShortClassName());
        // Only the guide case is handled here; any other screen's intent goes straight to
        // MainActivity below.
        if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
            ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_pager);
            // Page 0 is already showing, so paging starts at 1; with three pages this prints 2/3
            // and 3/3.
            for (int i = 1; i < pager.getAdapter().getCount(); i++) {
                pager.setCurrentItem(i);
                print("引导页 " + (i + 1) + "/" + pager.getAdapter().getCount());
            }
            guide.findViewById(R.id.guide_button).performClick();
            // getNextStartedActivity removes the intent from the queue; if the button started
            // nothing it is null and getComponent throws.
            next = shadowOf(guide).getNextStartedActivity();
            print("引导页之后 " + next.getComponent().getShortClassName());
        }
        // The intent from the previous screen is passed on, so MainActivity sees any extras that
        // screen set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View guideImage = main.findViewById(R.id.guide_image);
        if (guideImage.getVisibility() == View.VISIBLE) {
            print("首页引导图，点击关闭");
            guideImage.performClick();
        }
        final RecyclerView hotList = (RecyclerView) main.findViewById(R.id.recycler_view);
        final TextView button0 = (TextView) main.findViewById(R.id.main_area_text_0);
        final ViewPager banner = ((ConvenientBanner) main.findViewById(R.id.convenient_banner)).getViewPager();
        final RecyclerView today = (RecyclerView) main.findViewById(R.id.main_area_three_rv);
        // the home page fills as the stand-in's answers arrive
        TestSupport.await(() -> hotList.getAdapter().getItemCount() > 1 && button0.getText().length() > 0
                && banner.getAdapter() != null && today.getAdapter().getItemCount() > 0);
        // Advances the main looper by 100 ms so work posted after the data arrived runs before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        print("==== 首页 ====");
        StringBuilder tabs = new StringBuilder("Tab:");
        int[] tabTexts = {R.id.main_tab_text_1, R.id.main_tab_text_2, R.id.main_tab_text_3};
        ViewPager pager = (ViewPager) main.findViewById(R.id.master_view_pager);
        // The tab whose index equals the pager's current item is marked as selected.
        for (int i = 0; i < tabTexts.length; i++) {
            tabs.append(' ').append(((TextView) main.findViewById(tabTexts[i])).getText())
                    .append(i == pager.getCurrentItem() ? "(选中)" : "");
        }
        print(tabs.toString());
        print("Banner: " + banner.getAdapter().getCount() + " 页");
        StringBuilder buttons = new StringBuilder("按钮:");
        for (int i = 0; i < 4; i++) {
            // Ids are found by name, main_area_text_0 to main_area_text_3; getIdentifier gives 0
            // for an unknown name, so findViewById returns null and the cast's getText throws.
            int id = main.getResources().getIdentifier("main_area_text_" + i, "id", main.getPackageName());
            buttons.append(' ').append(((TextView) main.findViewById(id)).getText());
        }
        print(buttons.toString());
        print("今日必抢: " + today.getAdapter().getItemCount() + " 件，倒计时 "
                + text(main, R.id.main_timer_hour) + ":" + text(main, R.id.main_timer_minute) + ":" + text(main, R.id.main_timer_second));
        RecyclerView.Adapter adapter = hotList.getAdapter();
        // Position 0 is not counted as an item, which is why the wait above needs more than one
        // entry before printing.
        print("热销爆款: " + (adapter.getItemCount() - 1) + " 件，前三件:");
        // Reads positions 1 to 3, fewer if the list is shorter: with 10 entries it prints 1, 2, 3.
        for (int i = 1; i < adapter.getItemCount() && i <= 3; i++) {
            // Each holder is created and bound here rather than taken from the list, so the text
            // read does not depend on which rows the list has laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(hotList, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            print("  " + text(row, R.id.item_title) + "  " + text(row, R.id.item_quan_hou_jia)
                    + "  " + text(row, R.id.item_quan_zhi) + "  " + text(row, R.id.item_xiao_liang));
        }
        // getShownDialogs also holds dialogs shown earlier; isShowing skips those since dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DialogUpdate && dialog.isShowing()) {
                print("弹窗 版本更新: " + text(dialog.findViewById(R.id.update_title)) + " "
                        + text(dialog.findViewById(R.id.update_version)));
            } else if (dialog instanceof DialogBaoKuan && dialog.isShowing()) {
                View title = dialog.findViewById(R.id.bao_kuan_title);
                // Without a title view, the dialog's countdown text is printed instead, followed
                // by 秒.
                print("弹窗 今日爆款: " + (title != null ? text(title) : text(dialog.findViewById(R.id.bao_kuan_timer)) + " 秒"));
            }
        }
    }

    /**
     * Polls up to seconds × 10 rounds; each round moves the main looper on by 100 ms and sleeps 20
     * ms, so 6 gives 60 rounds covering 6 s of looper time. peek leaves the intent queued until
     * one is there, then get removes it.
     */
    private static Intent waitNext(Activity activity, int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            TestSupport.await(() -> true);
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null) return shadowOf(activity).getNextStartedActivity();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Reached only when no activity was started within the allowed rounds.
        throw new AssertionError("no next screen after " + seconds + " s");
    }

    /**
     * String.valueOf turns a null text into "null"; a view that is not a TextView throws
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /**
     * Looks the id up inside the given view, so it works on list rows and dialog views as well as
     * activities.
     */
    private static String text(View view, int id) {
        return text(view.findViewById(id));
    }

    private static String text(View view) {
        return String.valueOf(((TextView) view).getText());
    }

    /**
     * Each line carries the same prefix so the output can be picked out of the test log.
     */
    private static void print(String line) {
        System.out.println("[找券网] " + line);
    }
}
