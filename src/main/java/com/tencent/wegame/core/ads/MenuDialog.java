/*
 * Full-width, bottom-anchored menu dialog listing MenuItem2 entries above a cancel button. The
 * constructors store the items, the click listener, a red-point count and a game id. onCreate
 * inflates the layout, and bindMenu wires the cancel button, sizes the list and attaches a
 * MenuItemAdapter. Tapping an enabled item dismisses the dialog, may report a trace event, and
 * then passes the item's own id to the listener. The adapter draws each row's text and enabled
 * state, and a red-point counter on one particular row.
 */
package com.tencent.wegame.core.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.wegame.core.AdsStyles;
import com.tencent.wegame.core.Dimens;
import com.tencent.wegame.core.LayoutRes2;
import com.tencent.wegame.core.StringResources;
import com.tencent.wegame.core.ViewIds;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.service.business.ReportServiceProtocol;
import app.service2.ServiceLocator;

import java.util.Properties;

public class MenuDialog extends BaseDialog {

    private Context context;
    private MenuItem2[] items = new MenuItem2[0];
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Count shown on the red point; 0 keeps the counter hidden.
     */
    long redPointCount = 0;
    private long gameId;

    /**
     * Uses the menu theme. The two-argument constructor also sets full width and bottom gravity,
     * which BaseDialog applies in onCreate.
     */
    public MenuDialog(Context context) {
        this(context, AdsStyles.CommonMenuDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(getContentLayout());
        // items must be non-null by this point. The one-argument constructor leaves it empty, so
        // bindMenu hides the list.
        bindMenu(this, items, itemClickListener);
        findViewById(ViewIds.dialog_root);
    }

    public void show() {
        super.show();
    }

    /**
     * dialog supplies the context and the views, but both the cancel button and item taps dismiss
     * this MenuDialog. The cancel button and the list are used without null checks, so the layout
     * must contain them.
     */
    public void bindMenu(final BaseDialog dialog,
                         final MenuItem2[] items,
                         final AdapterView.OnItemClickListener listener) {
        final Context context = dialog.getContext();
        View cancelButton = dialog.findViewById(ViewIds.tv_negative);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final ListView listView = (ListView) dialog.findViewById(ViewIds.dialog_items);

        // With no items the list is hidden and no adapter or click listener is attached. A list
        // without layout params also returns early, without an adapter.
        if (items.length == 0) {
            listView.setVisibility(View.GONE);
            return;
        } else {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            if (params == null) {
                return;
            }
            // the list grows with its items up to 285dp
            float height = context.getResources().getDimension(Dimens.list_dialog_action_item_height);
            int maxHeight = dpToPx(context, 285);

            // Example at density 2.0: maxHeight is 570 px. With 50 px rows, 11 items need 550 px
            // and wrap; 12 items need 600 px and are capped at 570.
            if (items.length * height <= maxHeight) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = maxHeight;
            }

            listView.requestLayout();
        }

        MenuItemAdapter adapter = new MenuItemAdapter(context,
                LayoutRes2.dialog_item_layout,
                ViewIds.dialog_item_text,
                ViewIds.redpoint,
                items,
                0, redPointCount);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Disabled rows ignore taps and keep the dialog open.
                if (!items[position].enabled) {
                    return;
                }
                // The dialog is dismissed before the listener runs, and also when no listener is
                // set.
                dismiss();
                if (listener != null) {
                    // These checks compare the item text with the resource strings. context must
                    // be an Activity, or the cast fails.
                    if (TextUtils.equals(items[position].text, ResourceUtils.getString(StringResources.page_up)) || TextUtils.equals(items[position].text, ResourceUtils.getString(StringResources.un_page_up))) {
                        // Both reports carry the game id from the five-argument constructor, or 0
                        // when another constructor was used.
                        Properties p = new Properties();
                        p.setProperty("gameId", String.valueOf(gameId));
                        ServiceLocator.getService(ReportServiceProtocol.class).traceEvent((Activity) MenuDialog.this.context, "02002007", p);
                    }

                    if (TextUtils.equals(items[position].text, ResourceUtils.getString(StringResources.common_menu_dialog))) {
                        Properties p = new Properties();
                        p.setProperty("gameId", String.valueOf(gameId));
                        ServiceLocator.getService(ReportServiceProtocol.class).traceEvent((Activity) MenuDialog.this.context, "02002009", p);
                    }

                    // The last argument is the item's own id, not the adapter row id, so listeners
                    // identify items independently of their position.
                    listener.onItemClick(parent,
                            view,
                            position,
                            items[position].id);
                }
            }
        });

        listView.setAdapter(adapter);
    }

    protected int getContentLayout() {
        return LayoutRes2.dialog_base_menu_layout;
    }

    /**
     * Array adapter that binds each row's text and enabled state. On the row whose text equals the
     * common_menu_dialog string, it also shows a red-point counter.
     */
    private static class MenuItemAdapter extends ArrayAdapter<MenuItem2> {
        private Context context;

        private int layoutRes;
        private final int textViewId;
        private final int countViewId;
        private MenuItem2[] items;
        private long redPointCount;

        public MenuItemAdapter(@NonNull Context context, int resource, int textViewResId, int countviewResId, @NonNull MenuItem2[] objects, int defDrawable, long redpointCount) {
            super(context, resource, textViewResId, objects);
            this.context = context;
            this.layoutRes = resource;
            this.textViewId = textViewResId;
            this.countViewId = countviewResId;
            this.items = objects;
            this.redPointCount = redpointCount;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Reuses convertView when one is given and inflates the row layout only otherwise.
            // Text, enabled state and counter visibility are set on every bind, so recycled rows
            // do not keep stale values.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(layoutRes, parent, false);
            }

            try {
                if (textViewId != 0) {
                    TextView textView = (TextView) convertView.findViewById(textViewId);
                    TextView textCountView = (TextView) convertView.findViewById(countViewId);
                    if (textView != null) {
                        MenuItem2 item = getItem(position);
                        if (item != null) {
                            textView.setText(item.text);
                            textView.setEnabled(items[position].enabled);

                            // The counter shows only on that row and only for a non-zero count;
                            // its text is the count cast to int. A count from 1 to 9 gets the
                            // normal width, 10 or more gets the big width, and a negative count
                            // keeps the layout's width. Example: 7 uses redpoint_normal_width and
                            // 12 uses redpoint_big_width.
                            if (TextUtils.equals(item.text, ResourceUtils.getString(StringResources.common_menu_dialog)) && redPointCount != 0) {
                                textCountView.setVisibility(View.VISIBLE);
                                textCountView.setText((int) redPointCount + "");
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textCountView.getLayoutParams();
                                if (redPointCount < 10 && redPointCount > 0) {
                                    layoutParams.width = (int) context.getResources().getDimension(Dimens.redpoint_normal_width);
                                }
                                if (redPointCount >= 10) {
                                    layoutParams.width = (int) context.getResources().getDimension(Dimens.redpoint_big_width);
                                }
                                textCountView.setLayoutParams(layoutParams);
                            } else {
                                textCountView.setVisibility(View.GONE);
                            }


                        }
                    }
                }
            } catch (ClassCastException e) {
                // Reached when a cast fails, for example a text id pointing at a view that is not
                // a TextView, or counter params that are not RelativeLayout params. The row is
                // returned bound only up to that point.
                Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
            }

            return convertView;
        }
    }

    /**
     * Menu entry whose id is what the click listener receives. enabled defaults to true, so items
     * made with the no-argument constructor can be tapped.
     */
    public static class MenuItem2 {
        public MenuItem2() {
        }

        public MenuItem2(CharSequence text, int id, boolean enabled) {
            this.text = text;
            this.id = id;
            this.enabled = enabled;
        }

        public CharSequence text;
        public int id;
        public boolean enabled = true;
    }

    /**
     * Keeps the items and the listener for onCreate. The red-point count and gameId stay 0, so no
     * counter is shown and reports carry 0.
     */
    public MenuDialog(Context context, MenuItem2[] items, AdapterView.OnItemClickListener listener) {
        this(context);
        this.context = context;
        this.items = items;
        itemClickListener = listener;
    }

    public MenuDialog(Context context, MenuItem2[] items, AdapterView.OnItemClickListener listener, long redPointCount,long gameId) {
        this(context);
        this.context = context;
        this.items = items;
        itemClickListener = listener;
        this.redPointCount = redPointCount;
        this.gameId=gameId;
    }

    public MenuDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setGravity(Gravity.BOTTOM);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 285 dp at density 1.5
     * gives 427.5 + 0.5 = 428 px.
     */
    public static int dpToPx(Context context, float dpi) {
        return (int) (dpi * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
