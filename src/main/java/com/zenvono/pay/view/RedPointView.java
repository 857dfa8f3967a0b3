/*
 * An 8 dp dot image, hidden at first, that inserts itself into the parent of a given image view
 * and pins to that parent's top edge. setTipLayoutParams moves the dot between the parent's right
 * and left edges. show and hide only switch its visibility.
 */
package com.zenvono.pay.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvono.pay.FloatBallManager;
import com.zenvono.pay.utils.DensityUtil;
import com.zenvono.pay.utils.ResourceUtil;

/**
 * 悬浮球红点：加在悬浮球旁边（同一个 RelativeLayout），在远离贴边的一侧
 */
public class RedPointView extends ImageView {

    public RedPointView(Activity activity, ImageView target) {
        super(activity);
        setImageResource(ResourceUtil.getDrawableId(activity, "ic_red_point"));
        setVisibility(GONE);
        int size = DensityUtil.dpToPx(activity, 8);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ((ViewGroup) target.getParent()).addView(this, params);
        setTipLayoutParams(FloatBallManager.DockSide.left);
    }

    public void setTipLayoutParams(FloatBallManager.DockSide side) {
        boolean left = side == FloatBallManager.DockSide.left;
        // These are the params attached in the constructor, so this method must run only after the
        // view has been added.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        // Each call sets one edge rule and clears the other by passing 0. Docked left puts the dot
        // at the right edge; docked right puts it at the left edge.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, left ? RelativeLayout.TRUE : 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, left ? 0 : RelativeLayout.TRUE);
        setLayoutParams(params);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
