/*
 * Shows a draggable floating ball in the host activity's window and animates it between screen
 * edges. There is a single shared instance. show builds the view and layout params once, restores
 * the saved position, and posts handler message 0 so that handleMessage tucks the ball half off
 * screen after 5000 ms of inactivity. onTouch drags the ball. A release that barely moved counts
 * as a tap, which opens UCenterActivity; any other release snaps the ball to the nearest side with
 * an overshoot. A separate daemon Timer counts online minutes, keeps the count in preferences and
 * reports each stay milestone once. removeBall must run before destroy, because destroy nulls
 * floatView and removeBall skips the window work when floatView is null.
 */
package com.zenvono.pay;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvono.pay.activity.UCenterActivity;
import com.zenvono.pay.utils.ActivityStackUtil;
import com.zenvono.pay.utils.AdStatsManager;
import com.zenvono.pay.utils.DensityUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.utils.SpUtil;
import com.zenvono.pay.view.RedPointView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 说明: 悬浮球管理类
 */
public class FloatBallManager implements Handler.Callback, View.OnClickListener, View.OnTouchListener {
    /**
     * Created lazily by getInstance. Every field below belongs to this one object, so state
     * carries over between show and removeBall calls.
     */
    static FloatBallManager instance;

    public static FloatBallManager getInstance() {
        if (instance == null) {
            instance = new FloatBallManager();
        }
        return instance;
    }

    private static String[] httpHeaders = {"User-Agent", "", "Accept-Language", "", "Cookie", ""};

    public enum DockSide {left, right}

    /**
     * 悬浮球显示的时间（毫秒）
     */
    private final int hideDelay = 5000;
    private RelativeLayout floatView;//悬浮球显示内容
    public boolean added = false;//悬浮球显示是否在窗口显示
    WindowManager windowManager;//负责调用 系统窗口管理系统添加、更新view
    Activity activity;//上下文
    WindowManager.LayoutParams layoutParams;//窗口管理布局参数(悬浮球布局)

    View menuView;
    float curX;
    float curY;
    /**
     * Screen size as it was at the first show call. It is not refreshed when the view is reused,
     * so edge targets keep the dimensions from that first call.
     */
    float screenWidth;
    float screenHeight;
    ValueAnimator snapAnimator;//左右边滑动画
    ValueAnimator hideAnimator;//隐藏悬浮球动画
    /**
     * The touch point inside the ball at ACTION_DOWN. It is subtracted from raw coordinates so
     * that the ball keeps its position under the finger instead of jumping its top-left corner to
     * the touch point.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Snap animation settings used by adjustPosition. Landscape keeps 2000 ms and tension 1.5;
     * show changes them to 1000 ms and 3 in portrait.
     */
    private int animDuration = 2000;
    private float overshootTension = 1.5f;

    private Handler handler;
    private ImageView ballView;
    private float lastRawX;
    private float lastRawY;
    /**
     * The raw press point. ACTION_UP compares it with the last move point to tell a tap from a
     * drag.
     */
    private float pressRawX;
    private float pressRawY;
    /**
     * Set only when hideAnimator ends. While true, the ball shows an edge icon and sits half off
     * screen or at the left edge. adjustPosition and openUCenter clear it.
     */
    private boolean hidden;
    /**
     * Orientation at the first show call. removeBall stores the position only when the current
     * orientation still matches it.
     */
    private int orientation;//横竖屏方向标识

    private RedPointView redPoint; // 红点view
    private boolean hasNewMessage;//是否有新消息
    private boolean hasNewGift;//是否有新礼包
    private int messageCount;
    private int giftCount;

    private FloatBallManager() {

    }

    /**
     * 显示悬浮球
     * @param act
     */
    public void show(final Activity act) {
        // The view, handler and params are built only while floatView is null, which means the
        // first call or the first call after destroy. Later calls re-add the existing view with
        // its current params.
        if (floatView == null) {
            activity = act;
            DisplayMetrics mDisplayMetrics = activity.getResources().getDisplayMetrics();
            screenWidth = mDisplayMetrics.widthPixels;
            screenHeight = mDisplayMetrics.heightPixels;
            orientation = activity.getResources().getConfiguration().orientation;//获取屏幕横竖屏状态:1为竖屏;2为横屏
            // Portrait gets a shorter snap with a stronger overshoot.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                animDuration = 1000;
                overshootTension = 3;
            }

            // The Handler(Callback) constructor binds to the calling thread's Looper. Message 0 is
            // the auto-hide trigger that handleMessage processes.
            handler = new Handler(this);
            // Must run before initParams, because initParams uses the redPoint created here to
            // pick the tip side.
            initResources();
            windowManager = activity.getWindowManager();
            initParams();
        }
        try {
            LogUtil.e("FloatBallMgr", "添加悬浮球");
            // If addView throws, the exception is only logged and floatBallShown is not set. One
            // way this happens is when the view is already attached.
            windowManager.addView(floatView, layoutParams);
            floatView.setVisibility(View.VISIBLE);
            ZenvoNoPaySdk.floatBallShown = true;
            // Arms the auto-hide. onTouch and onClick remove this message, and adjustPosition
            // posts it again.
            handler.sendEmptyMessageDelayed(0, hideDelay);
        } catch (Exception e) {
            LogUtil.e("FloatBallMgr", e);
        }
    }

    /**
     * 初始化悬浮球参数
     */
    private void initParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the activity. NO_LIMITS lets the window sit
        // partly off screen, which the hide animation needs.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;//左上对齐
        layoutParams.width = DensityUtil.dpToPx(activity, 45);
        layoutParams.height = layoutParams.width;
        // The saved x is only used to pick a side, and the ball is placed flush with that edge.
        // For example, with screenWidth 1080 and width 135, a saved x of 700 is at least 540, so x
        // becomes 945.
        layoutParams.x = SpUtil.getInt(activity, "lastX", 0);

        if (layoutParams.x < screenWidth / 2f) {
            layoutParams.x = 0;
            if (redPoint != null) {
                redPoint.setTipLayoutParams(DockSide.left);
            }
        } else {
            layoutParams.x = (int) (screenWidth - layoutParams.width);
            if (redPoint != null) {
                redPoint.setTipLayoutParams(DockSide.right);
            }
        }

        refreshRedPoint();

        // The default is vertically centred. With screenHeight 1920 and height 135, y is
        // (1920-135)/2 = 892. A saved value below 0 or above screenHeight falls back to that
        // default.
        layoutParams.y = SpUtil.getInt(activity, "lastY", ((int) (screenHeight - layoutParams.height) / 2));
        if (layoutParams.y < 0 || layoutParams.y > screenHeight) {
            layoutParams.y = (int) (screenHeight - layoutParams.height) / 2;
        }
        LogUtil.e("FloatBallMgr", "initParams--x: " + layoutParams.x);
        LogUtil.e("FloatBallMgr", "initParams--y: " + layoutParams.y);
    }


    private void initResources() {
        floatView = ((RelativeLayout) ResourceUtil.inflateLayout(activity, "window_float_ball"));
        floatView.setVisibility(View.GONE);
        ballView = ((ImageView) ResourceUtil.findViewByName(activity, floatView, "iv_float_ball"));
        ballView.setImageResource(ResourceUtil.getDrawableId(activity, "ic_float_ball_nor"));
        redPoint = new RedPointView(activity, ballView);
        ballView.setOnClickListener(this);
        ballView.setOnTouchListener(this);
    }

    /**
     * A daemon timer created with the instance. destroy cancels it and sets it to null, and
     * startHeartbeat then makes a new one, because a cancelled Timer cannot schedule again.
     */
    private Timer heartbeatTimer = new Timer(true);
    private TimerTask heartbeatTask;
    /**
     * Incremented on the timer thread and read by destroy on the caller's thread, hence volatile.
     */
    private volatile int heartbeatCount;
    private int heartbeatInterval = AppInitializer.getHeartbeatInterval();

    public void startHeartbeat(final Activity act) {
        LogUtil.e("FloatBallMgr", "开始timer");
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer(true);
        }
        // Restored from preferences, so online minutes add up across sessions until destroy saves
        // them again.
        heartbeatCount = SpUtil.getInt(act, "count", 0);
        LogUtil.e("FloatBallMgr", "count--:--" + heartbeatCount);
        // Cancels an earlier task so that repeated startHeartbeat calls do not count twice per
        // minute.
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
        }
        heartbeatTask = new TimerTask() {
            public void run() {
                // The first run happens immediately, since the delay is 0, and then once every
                // 60000 ms. The count therefore goes up by one on start as well as each minute.
                heartbeatCount++;

                LogUtil.e("FloatBallMgr", "心跳次数:" + heartbeatCount);
                LogUtil.e("FloatBallMgr", "心跳的间隔时间为:" + AppInitializer.getHeartbeatPeriod() + "(单位为毫秒)");
                LogUtil.e("FloatBallMgr", "在线时长" + heartbeatCount + "分钟");

                // Each threshold is strict and guarded by its own stored flag, so each one is
                // reported once and never again while the flag stays stored. For example, a
                // restored count of 5 becomes 6 on the immediate first run, which fires count_5 at
                // once.
                if (heartbeatCount > 5 && SpUtil.getInt(act, "count_5", 0) == 0) {
                    SpUtil.putInt(act, "count_5", 1);
                    LogUtil.e("FloatBallMgr", "打点---- count_5-----");
                    AdStatsManager.trackStayFiveMinutes(ZenvoNoPaySdk.getInstance().getCurrentUser());
                }
                if (heartbeatCount > 15 && SpUtil.getInt(act, "count_15", 0) == 0) {
                    SpUtil.putInt(act, "count_15", 1);
                    LogUtil.e("FloatBallMgr", "打点---- count_15-----");
                    AdStatsManager.trackStayFifteenMinutes(ZenvoNoPaySdk.getInstance().getCurrentUser());
                }
                if (heartbeatCount > 20 && SpUtil.getInt(act, "count_20", 0) == 0) {
                    SpUtil.putInt(act, "count_20", 1);
                    LogUtil.e("FloatBallMgr", "打点---- count_20-----");
                    AdStatsManager.trackStayTwentyMinutes(ZenvoNoPaySdk.getInstance().getCurrentUser());
                }
                if (heartbeatCount > 30 && SpUtil.getInt(act, "count_30", 0) == 0) {
                    SpUtil.putInt(act, "count_30", 1);
                    LogUtil.e("FloatBallMgr", "打点---- count_30-----");
                    AdStatsManager.trackStayThirtyMinutes(ZenvoNoPaySdk.getInstance().getCurrentUser());
                }
                if (heartbeatCount > 45 && SpUtil.getInt(act, "count_45", 0) == 0) {
                    SpUtil.putInt(act, "count_45", 1);
                    LogUtil.e("FloatBallMgr", "打点---- count_45-----");
                    AdStatsManager.trackStayFortyFiveMinutes(ZenvoNoPaySdk.getInstance().getCurrentUser());
                }
                if (heartbeatCount > 60 && SpUtil.getInt(act, "count_60", 0) == 0) {
                    SpUtil.putInt(act, "count_60", 1);
                    LogUtil.e("FloatBallMgr", "打点---- count_60-----");
                    AdStatsManager.trackStaySixtyMinutes(ZenvoNoPaySdk.getInstance().getCurrentUser());
                }



            }
        };
        heartbeatTimer.schedule(heartbeatTask, 0, 1000 * 60);
    }

    /**
     * remove view
     */
    public void removeBall(Activity act) {
        // Does nothing unless the ball is marked as shown.
        if (!ZenvoNoPaySdk.floatBallShown) {
            return;
        }
        LogUtil.e("FloatBallMgr", "悬浮被移除");
        if (handler != null && handler.hasMessages(0)) {
            // 销毁操作
            handler.removeMessages(0);
        }
        if (floatView != null) {
            // Keeps coordinates measured in one orientation from being stored when the screen has
            // since turned.
            if (act.getResources().getConfiguration().orientation == orientation) {
                SpUtil.putInt(act, "lastX", layoutParams.x);
                SpUtil.putInt(act, "lastY", layoutParams.y);
            }
            try {
                // The view is removed before the animators are cancelled. floatBallShown is
                // cleared only if removal did not throw.
                windowManager.removeViewImmediate(floatView);
                if (hideAnimator != null && hideAnimator.isStarted()) {
                    hideAnimator.cancel();
                }
                if (snapAnimator != null && snapAnimator.isStarted()) {
                    snapAnimator.cancel();
                }
                ZenvoNoPaySdk.floatBallShown = false;
            } catch (Exception e) {
                LogUtil.e("FloatBallMgr", e);
            }
        }
    }

    private boolean menuShown = false;

    private void removeMenu() {
        if (menuView != null) {
            windowManager.removeViewImmediate(menuView);
            menuView = null;
            menuShown = false;
        }
    }


    /**
     * Does not detach the ball from the window. It nulls floatView, so the next show rebuilds the
     * view and params from the saved position, and it stops the heartbeat and saves its count.
     */
    public void destroy(Activity act) {
        removeMenu();
        floatView = null;
        LogUtil.e("FloatBallMgr", "停止timer");
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer.purge();
            heartbeatTimer = null;
        }
        LogUtil.e("FloatBallMgr", "count--2:--" + heartbeatCount);
        SpUtil.putInt(act, "count", heartbeatCount);
    }

    //关于手势抬起 调整动画设置
    private void adjustPosition() {
        LogUtil.e("FloatBallMgr", "adjustFloatballPos");
        //悬浮球所处的位置:中点
        float midX = layoutParams.x + ballView.getWidth() / 2;
        int destX = 0;
        if (midX < screenWidth / 2f) {
            destX = 0;
            if (redPoint != null) {
                redPoint.setTipLayoutParams(DockSide.left);
            }

        } else {
            destX = (int) screenWidth - ballView.getWidth();
            if (redPoint != null) {
                redPoint.setTipLayoutParams(DockSide.right);
            }

        }
        // Animates from the current x to the edge. The overshoot carries the ball briefly past the
        // edge before it settles.
        snapAnimator = ValueAnimator.ofFloat(layoutParams.x, destX);
        snapAnimator.setDuration(animDuration);  //时间
        snapAnimator.setInterpolator(new OvershootInterpolator(overshootTension));  // 速度插值器
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                layoutParams.x = ((int) value);
                if (floatView != null) {
                    //判断Activity是否已经死亡
                    if (isActivityAlive()) {
                        try {
                            windowManager.updateViewLayout(floatView, layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
        snapAnimator.start();
        // The snapped ball counts as visible, and the auto-hide is armed again.
        hidden = false;
        handler.sendEmptyMessageDelayed(0, hideDelay);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch stops the snap and the pending hide, so the ball does not move or tuck away
        // under the finger.
        if (snapAnimator != null) {
            snapAnimator.cancel();
        }

        if (handler.hasMessages(0)) {
            // 销毁handler消息队列
            handler.removeMessages(0);
        }

        // Only the icon is restored here. hidden stays true until a snap or openUCenter clears it.
        if (hidden) {
            ballView.setImageResource(ResourceUtil.getDrawableId(activity, "ic_float_ball_nor"));
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.i("FloatBallMgr", "----down---");
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                pressRawX = event.getRawX();
                pressRawY = event.getRawY();
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                ballView.setImageResource(ResourceUtil.getDrawableId(activity, "ic_float_ball_pre"));
                LogUtil.i("FloatBallMgr", "---move--");
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                // Gravity is LEFT|TOP, so raw position minus the in-ball offset gives the window's
                // top-left. For example, raw 500 with offset 30 gives x 470.
                curX = lastRawX - touchOffsetX;
                curY = lastRawY - touchOffsetY;
                // A move that would put the ball above the top or below the bottom edge is ignored
                // completely, and x is not updated either.
                if (curY < 0) return true;
                if (curY >= screenHeight - layoutParams.height) return true; //超出屏幕下边界时不移动
                LogUtil.i("FloatBallMgr", "curX--->" + curX);
                LogUtil.i("FloatBallMgr", "curY--->" + curY);
                layoutParams.x = (int) curX;
                layoutParams.y = (int) curY;

                if (isActivityAlive() && floatView != null) {
                    try {
                        windowManager.updateViewLayout(floatView, layoutParams);
                    } catch (Exception e) {
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                ballView.setImageResource(ResourceUtil.getDrawableId(activity, "ic_float_ball_nor"));
                LogUtil.i("FloatBallMgr", "触发事件---up");

                // A release counts as a tap when the press point lies within 5 dp of the last move
                // or down point. At 3x density that is 15 px, so press 500 with last 510 is a tap.
                float threshold = DensityUtil.dpToPx(activity, 5);
                float minX = lastRawX - threshold;
                float maxX = lastRawX + threshold;
                float minY = lastRawY - threshold;
                float maxY = lastRawY + threshold;
                if (pressRawX >= minX && pressRawX <= maxX && pressRawY >= minY && pressRawY <= maxY) {
                    // 移动距离很小时视为点击悬浮球
                    onClick(ballView);
                    // Returns before adjustPosition, so a tap neither snaps the ball nor posts a
                    // new auto-hide.
                    return true;
                }
                adjustPosition();
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == ballView) {
            if (handler.hasMessages(0)) {
                // 销毁handler消息队列
                handler.removeMessages(0);
            }

            // Nothing happens when UCenterActivity is already on top.
            if (ActivityStackUtil.isTopActivity(activity, UCenterActivity.class.getSimpleName())) {
                return;
            }
            LogUtil.i("FloatBallMgr", "弹菜单");
            boolean fullClick = hidden;
            int destX = 0;
            // The chosen edge only matters when the ball is hidden, where openUCenter uses it to
            // pull the ball back into view. The right target is screenWidth minus 44 dp.
            if (layoutParams.x < screenWidth / 2f) {
                destX = 0;

            } else {
                destX = (int) screenWidth - DensityUtil.dpToPx(activity, 44);
                LogUtil.e("FloatBallMgr", "mWidthPixels:" + screenWidth);
                LogUtil.e("FloatBallMgr", "destX:" + destX);
            }
            openUCenter(destX);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        int destX = 0;
        if (layoutParams.x < screenWidth / 2f) {
            destX = -ballView.getWidth() / 2;
        } else {
            destX = (int) screenWidth - ballView.getWidth() / 2;
        }
        animateToEdge(destX);
        return true;
    }

    private void openUCenter(int destX) {
        // Brings a hidden ball back in view before the activity opens.
        if (hidden) {
            layoutParams.x = destX;
            if (isActivityAlive()) {
                try {
                    windowManager.updateViewLayout(floatView, layoutParams);
                } catch (Exception e) {
                }
            }
            hidden = false;
        }

        Intent intent = new Intent(activity, UCenterActivity.class);
        activity.startActivity(intent);
        ballView.setImageResource(ResourceUtil.getDrawableId(activity, "ic_float_ball_pre"));
    }

    private void animateToEdge(final int destX) {
        LogUtil.e("FloatBallMgr", "移动距离:" + destX);
        LogUtil.e("FloatBallMgr", "isHide:" + hidden);
        // Skips the hide when the ball is already hidden or not shown.
        if (!hidden && ZenvoNoPaySdk.floatBallShown) {
            LogUtil.e("FloatBallMgr", "destX:" + destX);
            LogUtil.e("FloatBallMgr", "mWMParams.x:" + layoutParams.x);
            hideAnimator = ValueAnimator.ofFloat(layoutParams.x, destX);
            hideAnimator.setDuration(200);
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    layoutParams.x = ((int) value);
                    if (floatView != null) {

                        //判断Activity是否已经死亡
                        if (isActivityAlive() && animation.isRunning() && animation != null && hideAnimator.isRunning() && hideAnimator != null) {
                            try {
                                windowManager.updateViewLayout(floatView, layoutParams);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A target at or below 0 means the left side. A negative target is put back to
                    // x 0 when the animation ends, so on the left the ball ends flush at the edge
                    // with the edge icon, while on the right it stays half off screen.
                    if (destX <= 0) {
                        if (destX < 0) {
                            layoutParams.x = 0;
                            try {

                                if (floatView != null) {
                                    //判断Activity是否已经死亡
                                    if (isActivityAlive()) {
                                        windowManager.updateViewLayout(floatView, layoutParams);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                        ballView.setImageResource(ResourceUtil.getDrawableId(activity, "ic_float_inner_off_left"));

                        hidden = true;
                    } else {
                        ballView.setImageResource(ResourceUtil.getDrawableId(activity, "ic_float_inner_off_right"));

                        hidden = true;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            hideAnimator.start();
        }
    }

    /**
     * 根据Activity状态判断Activity是否已经死亡
     * 未死亡：true   已经死亡：false
     */
    public boolean isActivityAlive() {
        // False for a null or finishing activity. Callers use it to skip updateViewLayout.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return true;
    }

    // 刷新红点
    public void refreshRedPoint() {
        // Does nothing until initResources has created the red point.
        if (redPoint == null) return;
        // Either flag is enough to show the red point.
        if (hasNewGift || hasNewMessage) {
            redPoint.show();
        } else {
            redPoint.hide();
        }
    }


    public boolean hasNewMessage() {
        return hasNewMessage;
    }

    public boolean hasNewGift() {
        return hasNewGift;
    }

    /**
     * The setters only store the flag. Call refreshRedPoint or refreshNewMarks afterwards to
     * update the view.
     */
    public void setHasNewGift(boolean hasNewGift) {
        this.hasNewGift = hasNewGift;
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    /**
     * Turns counts into flags, with positive meaning true and zero or negative meaning false, and
     * then redraws. For example, messageCount 0 and giftCount 2 still show the red point.
     */
    public void refreshNewMarks() {
        if (getMessageCount() <= 0) {
            setHasNewMessage(false);
        } else if (getMessageCount() > 0) {
            setHasNewMessage(true);
        }
        if (getGiftCount() <= 0) {
            setHasNewGift(false);
        } else if (getGiftCount() > 0) {
            setHasNewGift(true);
        }
        LogUtil.e("FloatBallMgr", "新礼包的数量：" + getGiftCount());
        LogUtil.e("FloatBallMgr", "新消息的数量：" + getMessageCount());
        refreshRedPoint();
    }
}
