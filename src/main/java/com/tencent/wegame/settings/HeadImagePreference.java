/*
 * Settings row that swaps the base content area for an avatar layout and shows a submenu widget
 * beside it. createView empties the content container and inflates the avatar view into it;
 * bindView runs the base binding first, then shows the avatar and an optional override title. The
 * views found in the last bind are cached, so setHeadTitle, setHeadImage and setHeadImageResource
 * update the visible row directly without asking the adapter to rebuild it.
 */
package com.tencent.wegame.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

/**
 * 带头像的设置条目
 */
public final class HeadImagePreference extends BasePreference {  
	
    /**
     * At most one of headImage and headImageResId is in use, because each setter clears the other.
     */
    private Drawable headImage;
    private int headImageResId = 0;
	
	private String title2 = null;
    private TextView titleView;
    private ImageView headImageView;
    
    /**
     * -1 means the row keeps its layout's own minimum height.
     */
    private int minHeight = -1;
    
    public HeadImagePreference(Context context) {
		this(context, null, 0);
	}

    public HeadImagePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        
        setLayoutResource(R.layout.x_preference);
        setWidgetLayoutResource(R.layout.x_preference_submenu);
    }
    
	/**
     * 设置标题
     * 
     * @param title_2
     *            标题2
     */
    public final void setHeadTitle(String title_2) {
        this.title2 = title_2;
        if (titleView != null) {
        	titleView.setVisibility(View.VISIBLE);
        	titleView.setText(title_2);
        }
    }
    
    /**
     * 设置头像
     * 
     * @param drawable 头像
     */
    public final void setHeadImage(Drawable drawable) {
        headImage = drawable;
        headImageResId = 0;
        if (headImageView != null) {
        	headImageView.setImageDrawable(drawable);
        }
    }
    
    public final void setHeadImageResource(int resId) {
    	headImageResId = resId;
    	headImage = null;
    	if (headImageView != null) {
    		headImageView.setImageResource(resId);
    	}
    }
    
    @Override
    protected final View createView(ViewGroup parent) {
    	View rootView = super.createView(parent);
    	
		ViewGroup content = (ViewGroup) rootView.findViewById(R.id.content);
		content.removeAllViews();
		
		View.inflate(getContext(), R.layout.x_preference_content_headimg, content);
		
    	return rootView;
    }
    
    @Override
    protected final void bindView(View view) {
    	super.bindView(view);
    	
    	LinearLayout llcontent = (LinearLayout) view
				.findViewById(R.id.mm_preference_ll_id);
		if (minHeight != -1) {
			llcontent.setMinimumHeight(minHeight);
		}
    	
    	headImageView = (ImageView) view.findViewById(R.id.image_headimg);
    	if (headImageView != null) {
    		// A drawable wins over a resource id; with neither, for example resId 0 and no
    		// drawable, the avatar is hidden.
    		if (headImage == null) {
    			if (headImageResId != 0) {
    				headImageView.setVisibility(View.VISIBLE);
    				headImageView.setImageResource(headImageResId);
    			} else {
    				headImageView.setVisibility(View.GONE);
    			}
    		} else {
    			headImageView.setVisibility(View.VISIBLE);
    			headImageView.setImageDrawable(headImage);
    		}
    	}
    	
    	// Runs after super.bindView, so title2 replaces the base title, and setting it visible
    	// undoes the base hiding it when getTitle is null.
    	titleView = (TextView) view.findViewById(android.R.id.title);
        if (titleView != null && title2 != null) {
        	titleView.setVisibility(View.VISIBLE);
        	titleView.setText(title2);
        }
    }
}
