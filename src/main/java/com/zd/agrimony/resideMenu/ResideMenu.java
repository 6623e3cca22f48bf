package com.zd.agrimony.resideMenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A side menu that wraps an activity's content. The left and right panels list the items in the
 * order added; opening one shrinks the content and moves it aside. A horizontal swipe opens or
 * closes the menu unless it starts over an ignored view; every other touch goes on to the content.
 */
public class ResideMenu extends FrameLayout {
    private static final String TAG = "ResideMenu";
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    private static final long ANIMATION_MS = 250;

    private final ScrollView scrollLeft;
    private final ScrollView scrollRight;
    private final LinearLayout layoutLeft;
    private final LinearLayout layoutRight;
    private final View background;
    private View content;
    private OnMenuListener menuListener;
    private final List<View> ignoredViews = new ArrayList<>();
    private final int touchSlop;
    private float scaleValue = 0.5f;
    private boolean use3D;
    private boolean opened;
    private int openDirection;
    private float downX, downY;
    private boolean swipeAllowed, swiping, closing;

    public ResideMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        background = new View(context);
        background.setVisibility(GONE);
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layoutLeft = new LinearLayout(context);
        scrollLeft = panel(layoutLeft, Gravity.LEFT);
        layoutRight = new LinearLayout(context);
        scrollRight = panel(layoutRight, Gravity.RIGHT);
    }

    private ScrollView panel(LinearLayout items, int gravity) {
        items.setOrientation(LinearLayout.VERTICAL);
        items.setGravity(Gravity.CENTER_VERTICAL | gravity);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setFillViewport(true);
        scrollView.setVisibility(GONE);
        scrollView.addView(items, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, gravity));
        return scrollView;
    }

    /**
     * Moves the activity's content (the decor view's child) into this view and puts this view in
     * its place. Call after setContentView.
     */
    public void attachToActivity(Activity activity) {
        Log.d(TAG, "attachToActivity");
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeViewAt(0);
        if (content.getBackground() == null) {
            // The window background is drawn by the decor view, so the moved content gets it too
            // and stays opaque while it is shrunk over the menu.
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            int windowBackground = a.getResourceId(0, 0);
            a.recycle();
            if (windowBackground != 0) {
                content.setBackgroundResource(windowBackground);
            }
        }
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int panelWidth = MeasureSpec.getSize(widthMeasureSpec) * 3 / 5;
        scrollLeft.getLayoutParams().width = panelWidth;
        scrollRight.getLayoutParams().width = panelWidth;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBackground(int resource) {
        background.setBackgroundResource(resource);
    }

    public void setUse3D(boolean use3D) {
        this.use3D = use3D;
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void addMenuItem(ResideMenuItem item, int direction) {
        (direction == DIRECTION_LEFT ? layoutLeft : layoutRight).addView(item);
    }

    public boolean isOpened() {
        return opened;
    }

    public void openMenu(int direction) {
        Log.d(TAG, "openMenu " + direction);
        openDirection = direction;
        scrollLeft.setVisibility(direction == DIRECTION_LEFT ? VISIBLE : GONE);
        scrollRight.setVisibility(direction == DIRECTION_LEFT ? GONE : VISIBLE);
        background.setVisibility(VISIBLE);
        int width = getWidth();
        // The content shrinks towards the side away from the panel and moves off the panel.
        content.setPivotX(direction == DIRECTION_LEFT ? 0 : width);
        content.setPivotY(getHeight() / 2f);
        float shift = width * 3 / 5f;
        content.animate().scaleX(scaleValue).scaleY(scaleValue)
                .translationX(direction == DIRECTION_LEFT ? shift : -shift)
                .rotationY(use3D ? (direction == DIRECTION_LEFT ? -10 : 10) : 0)
                .setDuration(ANIMATION_MS).start();
        boolean wasOpened = opened;
        opened = true;
        if (!wasOpened && menuListener != null) {
            menuListener.openMenu();
        }
    }

    public void closeMenu() {
        scrollLeft.setVisibility(GONE);
        scrollRight.setVisibility(GONE);
        content.animate().scaleX(1f).scaleY(1f).translationX(0).rotationY(0).setDuration(ANIMATION_MS).start();
        if (opened) {
            Log.d(TAG, "closeMenu");
            opened = false;
            background.setVisibility(GONE);
            if (menuListener != null) {
                menuListener.closeMenu();
            }
        }
    }

    public void addIgnoredView(View view) {
        ignoredViews.add(view);
    }

    public void clearIgnoredViewList() {
        ignoredViews.clear();
    }

    private boolean isInIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            if (view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        }
        return false;
    }

    private boolean isOverOpenPanel(MotionEvent ev) {
        View panel = openDirection == DIRECTION_LEFT ? scrollLeft : scrollRight;
        return ev.getX() >= panel.getLeft() && ev.getX() < panel.getRight();
    }

    /**
     * Receives every touch of the activity (this view sits at the decor view's origin, so the
     * activity's coordinates are this view's). Swipes and taps on the shrunk content are handled
     * here; everything else goes on to the children, that is the content and the menu panels.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // While the menu is open, a touch on the content only closes the menu.
                closing = opened && !isOverOpenPanel(ev);
                swipeAllowed = !closing && !isInIgnoredView(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (swipeAllowed && !swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (closing) {
                    closing = false;
                    closeMenu();
                    return true;
                }
                if (swiping) {
                    swiping = false;
                    if (opened) {
                        closeMenu();
                    } else {
                        openMenu(ev.getX() > downX ? DIRECTION_LEFT : DIRECTION_RIGHT);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (closing || swiping) {
                    closing = false;
                    swiping = false;
                    return true;
                }
                break;
        }
        if (closing || swiping) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }
}
