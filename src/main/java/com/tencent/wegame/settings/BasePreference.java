package com.tencent.wegame.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.ResourceIds;
import app.device2.DensityUtils;

/**
 * A plain settings row, not an android.preference.Preference. It inflates its own layout, binds
 * title, subtitle, summary and icon, and reports changes to a PreferenceAdapter through
 * OnChildChangedListener.
 */
public class BasePreference {
	private Drawable icon;
	private int iconResId;
	/**
	 * Integer.MAX_VALUE is the default when no order attribute is given.
	 */
	private int order = Integer.MAX_VALUE;
	private CharSequence title;
	private CharSequence subtitle;
	private CharSequence summary;

	/**
	 * 背景类型，决定PreferenceAdapter中使用的背景，0和4在低版本系统上需要上边距
	 */
	public int backgroundType;

	private boolean selectable = true;
	private boolean enabled = true;

	private boolean shouldDisableView = true;
	private OnChildChangedListener changeListener;
	private OnPreferenceClickListener clickListener;

	/**
	 * Subclasses replace this default through setLayoutResource in their constructors, after the
	 * attributes are read.
	 */
	private int layoutResId = R.layout.x_preference;
	private int widgetLayoutResId;
	protected Context context;
	public BasePreference(Context context) {
		this(context, null);
	}

	public BasePreference(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.preferenceStyle);
	}

	public BasePreference(Context context, AttributeSet attrs, int defStyle) {
		this.context = context;
		// Attribute cases are matched by their index in ResourceIds.Preference, so these numbers
		// must follow that array's order.
		TypedArray a = context.obtainStyledAttributes(attrs,
				ResourceIds.Preference, defStyle, 0);
		for (int i = a.getIndexCount() - 1; i >= 0; --i) {
			int index = a.getIndex(i);
			switch (index) {
			case 5:
				selectable = a.getBoolean(index, true);
				break;
			case 6:
				a.getString(index);
				break;
			case 8:
				order = a.getInt(index, order);
				break;
			case 0:
				iconResId = a.getResourceId(index, 0);
				break;
			case 3:
				layoutResId = a.getResourceId(index, layoutResId);
				break;
			case 4:
				a.getResourceId(index, 0);
				title = a.getString(index);
				break;
			case 2:
				enabled = a.getBoolean(index, true);
				break;
			case 12:
				shouldDisableView = a.getBoolean(index, shouldDisableView);
				break;
			case 7:
				summary = a.getString(index);
				break;
			case 9:
				widgetLayoutResId = a.getResourceId(index, widgetLayoutResId);
				break;
			default:
				break;
			}
		}
		// The TypedArray must be recycled once all values are read.
		a.recycle();
	}

    public void setLayoutResource(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * Sets the layout resource that is inflated into the widget frame of
     * this preference.
     *
     * @param widgetLayoutResId
     *            The layout resource ID to be inflated and shown as this
     *            preference's widget.
     */
    public void setWidgetLayoutResource(int widgetLayoutResId) {
        this.widgetLayoutResId = widgetLayoutResId;
    }

	public CharSequence getSubtitle() {
		return subtitle;
	}

	/**
	 * Returns the summary of this Preference.
	 *
	 * @return The summary of this Preference.
	 */
	public CharSequence getSummary() {
		return summary;
	}

	public CharSequence getTitle() {
		return title;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Notifies the {@link OnChildChangedListener} that this Preference has
	 * changed.
	 */
	protected void notifyChanged() {
		if (changeListener != null) {
			changeListener.onChildChanged(this);
		}
	}

	/**
	 * Processes a click on the preference by notifying the
	 * {@link OnPreferenceClickListener}.
	 */
	public void performClick() {
		if (clickListener != null) {
			clickListener.onClick(this);
		}
	}

	/**
	 * Creates and binds a fresh view on every call; it never reuses an older one.
	 */
	public View onCreateView(ViewGroup parent) {
		View layout = createView(parent);
		bindView(layout);
		return layout;
	}

	protected View createView(ViewGroup parent) {
		final LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflates with attachToRoot false so the parent's layout params apply, and the caller
		// decides where the row is added.
		View layout = layoutInflater.inflate(layoutResId, parent, false);

		final ViewGroup widgetFrame = (ViewGroup) layout
				.findViewById(android.R.id.widget_frame);
		// Without a widget layout the frame is hidden, so it takes no space at the end of the row.
		if (widgetFrame != null) {
			if (widgetLayoutResId != 0) {
				layoutInflater.inflate(widgetLayoutResId, widgetFrame);
			} else {
				widgetFrame.setVisibility(View.GONE);
			}
		}

		return layout;
	}

	protected void bindView(View holder) {
		TextView titleView = (TextView) holder.findViewById(android.R.id.title);
		if (titleView != null) {
			final CharSequence title = getTitle();
			// A null title hides the view, but an empty title still shows it; the subtitle and
			// summary below use TextUtils.isEmpty and hide on both.
			if (title == null) {
				titleView.setVisibility(View.GONE);
			} else {
				titleView.setText(title);
			}
		}

        TextView subTitleView = (TextView) holder.findViewById(R.id.sub_title);
        if (subTitleView != null) {
        	final CharSequence subTitle = getSubtitle();
        	if(!TextUtils.isEmpty(subTitle)) {
        		subTitleView.setVisibility(View.VISIBLE);
        		subTitleView.setText(subTitle);
        	} else {
        		subTitleView.setVisibility(View.GONE);
        	}
        }

        TextView summaryView = (TextView) holder.findViewById(android.R.id.summary);
        if (summaryView != null) {
            final CharSequence summary = getSummary();
            if (!TextUtils.isEmpty(summary)) {
                final int length = 200;
                // The summary is cut with an ending ellipsis to 200 dp of text width in the
                // summary view's paint, whatever the row's width.
                CharSequence ellipsized = TextUtils.ellipsize(summary, summaryView.getPaint(), DensityUtils.dp2px(this.context, (float)length), TextUtils.TruncateAt.END);
                summaryView.setVisibility(View.VISIBLE);
                summaryView.setText(ellipsized);
            } else {
                summaryView.setVisibility(View.GONE);
            }
        }

				ImageView imageView = (ImageView) holder.findViewById(android.R.id.icon);
        if (imageView != null) {
            if (iconResId != 0 || this.icon != null) {
                // The drawable for iconResId is loaded on the first bind and cached in icon, so
                // later binds reuse it.
                if (this.icon == null) {
                    this.icon = getContext().getResources().getDrawable(iconResId);
                }

                if (this.icon != null) {
                    imageView.setImageDrawable(this.icon);
                }
            }
            imageView.setVisibility(this.icon != null ? View.VISIBLE : View.GONE);
        }

        // The whole row tree follows isSelectable, not isEnabled; a non-selectable row is drawn
        // disabled when shouldDisableView is true.
        if (this.shouldDisableView) {
            setEnabledRecursive(holder, this.isSelectable());
        }

    }

    /**
     * Sets the title.
     *
     * @param title
     *            The title.
     */
    public void setTitle(CharSequence title) {
        // Notifies only on a real change; equality uses the CharSequence's equals, so equal text
        // of a different CharSequence type counts as a change.
        if (title == null && this.title != null
                || title != null && !title.equals(this.title)) {
            this.title = title;
            notifyChanged();
        }
    }

	/**
	 * Returns a {@link StringBuilder} filled with the Preference's title and
	 * summary, separated by a space.
	 *
	 * @return A {@link StringBuilder} filled with the text.
	 */
	StringBuilder getSearchableText() {
		final StringBuilder sb = new StringBuilder();
		final CharSequence title = getTitle();
		if (!TextUtils.isEmpty(title)) {
			sb.append(title).append(' ');
		}
		final CharSequence summary = getSummary();
		if (!TextUtils.isEmpty(summary)) {
			sb.append(summary).append(' ');
		}

		// Drop the last space if there is one
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 1);
		}
		return sb;
	}

    /**
     *  Makes sure the view (and any children) get the enabled state changed.
     */
    private void setEnabledRecursive(View v, boolean enabled) {
        v.setEnabled(enabled);

        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; --i) {
                setEnabledRecursive(group.getChildAt(i), enabled);
            }
        }
    }

	/**
	 * Unlike setTitle, this always notifies, even when the summary is unchanged.
	 */
	public void setSummary(CharSequence summary) {
		this.summary = summary;
		notifyChanged();
	}

	/**
	 * Interface definition for a callback to be invoked when a preference is
	 * clicked.
	 */
	public interface OnPreferenceClickListener {
		/**
		 * Called when a preference has been clicked.
		 *
		 * @param preference
		 *            The preference that was clicked.
		 * @return True if the click was handled.
		 */
		boolean onClick(BasePreference preference);
	}

	/**
	 * Sets the callback to be invoked when this Preference is clicked.
	 *
	 * @param onPreferenceClickListener
	 *            The callback to be invoked.
	 */
	public void setOnPreferenceClickListener(
			OnPreferenceClickListener onPreferenceClickListener) {
		this.clickListener = onPreferenceClickListener;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public String toString() {
		return getSearchableText().toString();
	}

	/**
	 * Interface definition for a callback to be invoked when this Preference
	 * is changed.
	 *
	 */
	interface OnChildChangedListener {
		/**
		 * Called to indicate that a Preference has changed.
		 *
		 * @param child
		 *            The child Preference that requested the change.
		 */
		void onChildChanged(BasePreference child);
	}

	/**
	 * Package-private; PreferenceAdapter installs itself here every time it builds the row's view.
	 */
	final void setOnChildChangedListener(
			OnChildChangedListener onChildChangedListener) {
		this.changeListener = onChildChangedListener;
	}
}
