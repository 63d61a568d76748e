/*
 * A floating button added straight to the activity's window through its WindowManager, starting
 * hidden at the left edge. Touches on the logo go through onTouch: a tap toggles the menu, a drag
 * past the touch slop moves the window, and release snaps it to the nearer edge and puts the menu
 * on the inner side. Each release or menu click restarts a 3-second one-shot timer. Menu entries
 * open a page activity with a URL from AppConfig, or show a toast when that URL is empty.
 */
package com.lorlator.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlator.activity.YyUserinfoActivity;
import com.lorlator.config.AppConfig;
import com.lorlator.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮球：加在游戏 Activity 的窗口上，点击展开菜单，可拖动，闲置后靠边半透明
 */
public class YYFloatView extends FrameLayout implements View.OnTouchListener, View.OnClickListener {

    Context mContext;
    WindowManager mWindowManager;
    WindowManager.LayoutParams mWmParams;
    ImageView mIvFloatLogo;
    LinearLayout mLlFloatMenu;
    /**
     * Edge the ball last snapped to; set when a drag ends, read when a tap opens the menu.
     */
    boolean mIsRight;
    boolean mCanHide;
    boolean mShowLoader = true;
    Handler mTimerHandler = new FloatHandler(this);

    private FrameLayout mFlFloatLogo;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Pixels the finger must travel from its down point before the gesture counts as a drag
     * instead of a tap.
     */
    private final int mTouchSlop;
    private boolean mDraging;
    /**
     * Finger x inside the logo at touch down; subtracting it from raw x keeps the same point of
     * the logo under the finger.
     */
    private float mTouchX;
    private float mDownRawX;
    private float mDownRawY;
    /**
     * Window y at touch down, so the drag moves the ball by the finger's travel instead of jumping
     * to the finger.
     */
    private int mDownY;

    public YYFloatView(Activity activity) {
        super(activity);
        mContext = activity;
        mWindowManager = activity.getWindowManager();
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        LayoutInflater.from(activity).inflate(AppConfig.resourceId(activity, "lorlator_float_view", "layout"), this);
        mLlFloatMenu = (LinearLayout) findViewById(AppConfig.resourceId(activity, "ll_menu", "id"));
        mFlFloatLogo = (FrameLayout) findViewById(AppConfig.resourceId(activity, "float_view", "id"));
        mIvFloatLogo = (ImageView) findViewById(AppConfig.resourceId(activity, "float_view_icon_imageView", "id"));
        // Every menu entry goes to this view's onClick, which tells them apart by id.
        String[] items = {"tv_account", "tv_activity", "tv_kefu", "tv_libao", "tv_tuijian", "tv_share", "tv_fudian"};
        for (String item : items) {
            findViewById(AppConfig.resourceId(activity, item, "id")).setOnClickListener(this);
        }
        mFlFloatLogo.setOnTouchListener(this);
        refreshFloatMenu(false);

        mWmParams = new WindowManager.LayoutParams();
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mWmParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch modal, so key input and touches outside the ball still reach
        // the game window below.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWmParams.x = 0;
        // One third down the screen: a 1920-pixel-high display puts y at 640.
        mWmParams.y = activity.getResources().getDisplayMetrics().heightPixels / 3;
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window is added while the view is GONE, so nothing appears until its visibility
        // changes later.
        setVisibility(View.GONE);
        mWindowManager.addView(this, mWmParams);
    }

    /**
     * Posts rather than runs in place, so the task runs on the handler's looper after work already
     * queued there.
     */
    public void show() {
        mTimerHandler.post(new FloatShowTask(this));
    }

    public void hide() {
        mTimerHandler.post(new FloatHideTask(this));
    }

    /**
     * Cancels the pending timer first so its task is not run afterwards; removal is skipped when
     * the view is not attached, since WindowManager rejects removing a view it does not hold.
     */
    public void destroy() {
        removeTimerTask();
        if (isAttachedToWindow()) {
            mWindowManager.removeViewImmediate(this);
        }
    }

    /** 闲置一段时间后靠边(FloatHandler 100) */
    void timerForHide() {
        // Cancelling any earlier timer first means the 3 seconds always count from the latest
        // release or click.
        removeTimerTask();
        mCanHide = true;
        // A fresh Timer each time, because a cancelled java.util.Timer cannot schedule again; its
        // task runs on the timer's background thread.
        mTimer = new Timer();
        mTimerTask = new FloatTimerTask(this);
        mTimer.schedule(mTimerTask, 3000);
    }

    void removeTimerTask() {
        // Safe to call twice or with nothing armed; both references are cleared.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /** 菜单放在悬浮球朝屏幕内的一侧 */
    void refreshFloatMenu(boolean right) {
        ViewGroup parent = (ViewGroup) mFlFloatLogo.getParent();
        // With two children, right gives index 1 and left index 0; the remove and add only happen
        // when the logo sits elsewhere.
        int index = right ? parent.getChildCount() - 1 : 0;
        if (parent.indexOfChild(mFlFloatLogo) != index) {
            parent.removeView(mFlFloatLogo);
            parent.addView(mFlFloatLogo, index);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A new touch cancels the idle timer and puts back the normal logo image and full
            // window alpha, whatever the idle state left.
            removeTimerTask();
            mCanHide = false;
            mDraging = false;
            mTouchX = event.getX();
            mDownRawX = event.getRawX();
            mDownRawY = event.getRawY();
            mDownY = mWmParams.y;
            mIvFloatLogo.setImageResource(AppConfig.resourceId(mContext, "lorlator_floatlogo", "drawable"));
            mWmParams.alpha = 1.0f;
            mWindowManager.updateViewLayout(this, mWmParams);
            break;
        case MotionEvent.ACTION_MOVE:
            // Moves within the slop in both axes are ignored so jitter still counts as a tap, e.g.
            // 10px with a 24px slop; once dragging starts the check is skipped.
            if (!mDraging && Math.abs(event.getRawX() - mDownRawX) < mTouchSlop
                    && Math.abs(event.getRawY() - mDownRawY) < mTouchSlop) {
                break;
            }
            mDraging = true;
            mLlFloatMenu.setVisibility(View.GONE);
            // Reset to left-top because after a right snap x counts from the right edge, which
            // would move the ball the wrong way.
            mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
            // Finger at raw x 500, having pressed 30px into the logo, puts the window's left at
            // 470.
            mWmParams.x = (int) (event.getRawX() - mTouchX);
            mWmParams.y = mDownY + (int) (event.getRawY() - mDownRawY);
            mWindowManager.updateViewLayout(this, mWmParams);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mDraging) {
                // 松手后贴到较近的一边
                mIsRight = event.getRawX() > mContext.getResources().getDisplayMetrics().widthPixels / 2;
                mWmParams.gravity = (mIsRight ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
                // Under either gravity, x = 0 means flush against that edge; y keeps the dragged
                // value.
                mWmParams.x = 0;
                mWindowManager.updateViewLayout(this, mWmParams);
                refreshFloatMenu(mIsRight);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Reached only on a tap UP; a cancel without a drag leaves the menu as it was.
                if (mLlFloatMenu.getVisibility() == View.VISIBLE) {
                    mLlFloatMenu.setVisibility(View.GONE);
                } else {
                    refreshFloatMenu(mIsRight);
                    mLlFloatMenu.setVisibility(View.VISIBLE);
                }
            }
            // Every release, drag or tap, restarts the idle timer.
            timerForHide();
            break;
        default:
            break;
        }
        // Returning true for DOWN is what keeps MOVE and UP coming to this listener.
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The menu closes and the timer restarts for any clicked entry before dispatch.
        mLlFloatMenu.setVisibility(View.GONE);
        timerForHide();
        if (id == AppConfig.resourceId(mContext, "tv_account", "id")) {
            openPage(AppConfig.USERURL, "USERURL");
        } else if (id == AppConfig.resourceId(mContext, "tv_activity", "id")) {
            openPage(AppConfig.ACTIVITYURL, "ACTIVITYURL");
        } else if (id == AppConfig.resourceId(mContext, "tv_kefu", "id")) {
            openPage(AppConfig.SERVICEURL, "SERVICEURL");
        } else if (id == AppConfig.resourceId(mContext, "tv_libao", "id")) {
            openPage(AppConfig.LIBAOURL, "LIBAOURL");
        } else if (id == AppConfig.resourceId(mContext, "tv_tuijian", "id")) {
            openPage(AppConfig.TUIJIANURL, "TUIJIANURL");
        } else if (id == AppConfig.resourceId(mContext, "tv_share", "id")) {
            openPage(AppConfig.SHAREURL, "SHAREURL");
        } else if (id == AppConfig.resourceId(mContext, "tv_fudian", "id")) {
            openPage(AppConfig.ORDERURL, "ORDERURL");
        }
    }

    private void openPage(String url, String type) {
        // TextUtils treats null and "" alike: either shows the toast and opens nothing.
        if (TextUtils.isEmpty(url)) {
            new ToastUtil(mContext).showToast("此功能暂未开通");
            return;
        }
        // Started from the activity passed in, so no new-task flag is needed.
        Intent intent = new Intent(mContext, YyUserinfoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }
}
