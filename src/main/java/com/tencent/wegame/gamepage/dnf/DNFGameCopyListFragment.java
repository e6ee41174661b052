/*
 * Shows a role's copy statistics in a recycler list, loaded over the network or from an in-memory
 * cache. setRoleParams must be called before any load, since the load reads the zone, the nickname
 * and the role's career. buildAdapter must run before addChild or performCreate, which use the
 * adapter it creates. When loadState fires, performResume either serves the cached list for the
 * current key or sends a request, and the response is sorted, patched, cached and shown. The
 * network callbacks return early once the hosting fragment or activity reports that it is
 * destroyed.
 */
package com.tencent.wegame.gamepage.dnf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.DataWrap;
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter;
import com.tencent.wegame.core.report.QualityDataReportUtils;
import com.tencent.wegame.core.state.ResourceHolder;
import com.tencent.wegame.core.state.SourceRegistrar;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

import adapter.merge.RecyclerAdapterNode;
import adapter.merge.WrappingAdapter;
import app.log2.Logger.TaggedLogger;
import cache.http.CallExecutor;
import cache.http.ResponseCallback;
import app.lifecycle.DestroyStatus;
import retrofit2.Call;
import retrofit2.Response;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DNFGameCopyListFragment extends RecyclerAdapterNode implements SourceRegistrar {
  private static final TaggedLogger LOGGER = new TaggedLogger("DNFDataFragment", "DNFGameCopyListController");

  private DNFGameCopyAdapter adapter;
  /**
   * Responses keyed by zone id, nickname and career joined as strings; recreated empty on every
   * attach, so nothing cached survives a reattach.
   */
  private Map<String, List<DNFGameCopyInfo>> copyListCache;
  private int zoneId;
  private String nickName;
  private DNFRecentlyRoleInfo roleInfo;

  /**
   * Bound to this node in onAttached; its onLoaded hook starts performResume, which in turn
   * reports success or failure back through update.
   */
  private ResourceHolder<Integer> loadState = new ResourceHolder<Integer>() {
    @Override
    protected void onLoaded(Integer data) {
      performResume();
    }
  };

  @Override
  protected RecyclerView.Adapter buildAdapter() {
    adapter = new DNFGameCopyAdapter();
    return new WrappingAdapter<>(adapter, true, false);
  }

  public boolean performCreate() {
    // True while the list has no rows, for example before the first response or after a failed one
    // has cleared it.
    return adapter.getItemCount() == 0;
  }

  @Override
  protected void onAttached() {
    super.onAttached();
    loadState.bindSource(this);
    copyListCache = new HashMap<>();
  }

  /**
   * A fragment that implements DestroyStatus decides alone, without consulting the activity; a
   * host that implements neither counts as alive.
   */
  private boolean performPause() {
    Fragment fragment = getFragment();
    if (fragment instanceof DestroyStatus) {
      return ((DestroyStatus) fragment).alreadyDestroyed();
    }
    Activity activity = getActivity();
    if (activity instanceof DestroyStatus) {
      return ((DestroyStatus) activity).alreadyDestroyed();
    }
    return false;
  }

  private void performResume() {
    // With zone 12, nickname "abc" and career 3 the key is "12abc3"; a cache hit refills the
    // adapter with no request and no quality report.
    final String cacheKey = String.valueOf(zoneId) + nickName + String.valueOf(roleInfo.roleBasic.career);
    if (copyListCache.containsKey(cacheKey)) {
      List<DNFGameCopyInfo> copyInfoList = copyListCache.get(cacheKey);
      adapter.clearItems();
      adapter.addItems(copyInfoList);
      loadState.update(true, false, 0);
      return;
    }

    DNFGameCopyApi copyApi = CoreContext.resolveRoute(ApiConfig.Endpoint.DNF_PALLAS).create(DNFGameCopyApi.class);

    CallExecutor.instance.execute(copyApi.queryGameCopyList(zoneId, nickName, roleInfo.roleBasic.career), new ResponseCallback<DataWrap<DNFGameCopyInfoList>>() {
      @Override
      public void onSuccess(Call<DataWrap<DNFGameCopyInfoList>> call, Response<DataWrap<DNFGameCopyInfoList>> response) {
        if (performPause()) {
          return;
        }

        DataWrap<DNFGameCopyInfoList> wrap = response.body();
        if (wrap == null || wrap.data == null || wrap.data.copyinfo == null) {
          LOGGER.error("query dnf game copy error, code=" + (wrap == null ? null : wrap.result));
          adapter.clearItems();
          loadState.update(false, false, 0);
          QualityDataReportUtils.instance.reportHttpRequest("DNFGameCopyListService", false);
          return;
        }

        //对dnf副本列表进行排序
        Collections.sort(wrap.data.copyinfo, new Comparator<DNFGameCopyInfo>() {
              // Higher finishCount comes first, so counts 3, 7, 5 become 7, 5, 3; equal counts
              // return 0 and Collections.sort keeps their server order.
              public int compare(DNFGameCopyInfo recordInfo1, DNFGameCopyInfo recordInfo2){
                if(recordInfo1.finishCount < recordInfo2.finishCount){
                  return 1;
                }
                else if(recordInfo1.finishCount == recordInfo2.finishCount){
                  return 0;
                }
                else{
                  return -1;
                }
              }
        });

        //对科考信息，副本名为空的情况下进行修补
        for (int i=0; i < wrap.data.copyinfo.size(); i++){
          // Empty names get a localized string resource so that every row shows a name.
          if(wrap.data.copyinfo.get(i).copyName.isEmpty()){
            wrap.data.copyinfo.get(i).copyName = ResourceUtils.getString(R.string.d_n_f_game_copy_list_controller);
          }
        }

        // The key is recomputed because setRoleParams may have changed the role while the request
        // was in flight; the result is cached under the request's key either way, but shown only
        // if that key still matches.
        String currentKey = String.valueOf(zoneId) + nickName + String.valueOf(roleInfo.roleBasic.career);
        copyListCache.put(cacheKey, wrap.data.copyinfo);
        if (!cacheKey.equals(currentKey)) {
          return;
        }

        adapter.clearItems();
        adapter.addItems(wrap.data.copyinfo);
        loadState.update(true, false, 0);
        LOGGER.info("query dnf game copy list response");
        QualityDataReportUtils.instance.reportHttpRequest("DNFGameCopyListService", true);
      }

      @Override
      public void onFailure(Call<DataWrap<DNFGameCopyInfoList>> call, Throwable error) {
        if (performPause()) {
          return;
        }

        // A failed request leaves the list empty and reports the failure to loadState and to the
        // quality report.
        adapter.clearItems();
        loadState.update(false, false, 0);
        LOGGER.error("query dnf game copy list error");
        QualityDataReportUtils.instance.reportHttpRequest("DNFGameCopyListService", false);
      }
    });
  }

  /**
   * Only stores the values; nothing reloads until loadState next triggers performResume.
   */
  public void setRoleParams(int zoneId, String nickName, DNFRecentlyRoleInfo roleInfo){
    this.zoneId = zoneId;
    this.nickName = nickName;
    this.roleInfo = roleInfo;
  }

  /**
   * Only forwards the row click listener to the inner adapter that buildAdapter created.
   */
  public void addChild(BaseRecyclerAdapter.OnItemClickListener<DNFGameCopyInfo> listener) {
    adapter.setOnItemClickListener(listener);
  }
}
