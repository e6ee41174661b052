/*
 * A controller node that builds its RecyclerView adapter in onAttached and stores it with
 * setData2; getAdapter casts getData2 back to an adapter.
 */
package adapter.merge;

import android.support.v7.widget.RecyclerView;

import app.controller.BaseController;

/**
 * 一个 Adapter，在上级获取其值
 *
 */
public abstract class RecyclerAdapterNode extends BaseController {
    public RecyclerView.Adapter getAdapter() {
        return (RecyclerView.Adapter) this.getData2();
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        this.setData2(buildAdapter());
    }

    protected abstract RecyclerView.Adapter buildAdapter();
}
