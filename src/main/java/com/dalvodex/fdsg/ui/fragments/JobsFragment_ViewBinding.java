/*
 * Wires the views of JobsFragment from a root view and clears them again on unbind. The
 * constructor fills 13 single-view fields: the toolbar title and icons, the job list, six sortable
 * column headers, the record-count text, the category spinner and the search box. It also builds
 * one list of 12 sort-arrow icons. Each lookup uses ButterKnife's Utils.findRequiredViewAsType,
 * which fails on a missing id or a view of another type. unbind() nulls every field and works only
 * once.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class JobsFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It is set to null by unbind(), which marks this binding as cleared.
   */
  private JobsFragment target;

  /**
   * Precondition: source must hold every id below. The field iv_refresh is looked up under the
   * toolbar's back-icon id.
   */
  @UiThread
  public JobsFragment_ViewBinding(JobsFragment target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_blueToolbarTitle, "field 'tv_title'", TextView.class);
    target.iv_refresh = Utils.findRequiredViewAsType(source, R.id.iv_blueToolbarBack, "field 'iv_refresh'", ImageView.class);
    target.iv_menu = Utils.findRequiredViewAsType(source, R.id.iv_blueToolbarMenu, "field 'iv_menu'", ImageView.class);
    target.rv_jobs = Utils.findRequiredViewAsType(source, R.id.rv_jobs, "field 'rv_jobs'", RecyclerView.class);
    target.rl_campaign_name = Utils.findRequiredViewAsType(source, R.id.rl_jobs_campaign_name, "field 'rl_campaign_name'", RelativeLayout.class);
    target.rl_time_date = Utils.findRequiredViewAsType(source, R.id.rl_jobs_time_date, "field 'rl_time_date'", RelativeLayout.class);
    target.rl_road_name = Utils.findRequiredViewAsType(source, R.id.rl_jobs_road_name, "field 'rl_road_name'", RelativeLayout.class);
    target.rl_type_of_job = Utils.findRequiredViewAsType(source, R.id.rl_jobs_type_of_job, "field 'rl_type_of_job'", RelativeLayout.class);
    target.rl_status = Utils.findRequiredViewAsType(source, R.id.rl_jobs_status, "field 'rl_status'", RelativeLayout.class);
    target.rl_action = Utils.findRequiredViewAsType(source, R.id.rl_jobs_action, "field 'rl_action'", RelativeLayout.class);
    target.tv_totalRecords = Utils.findRequiredViewAsType(source, R.id.tv_jobs_totalRecords, "field 'tv_totalRecords'", TextView.class);
    target.spinner_categories = Utils.findRequiredViewAsType(source, R.id.spinner_jobs_categories, "field 'spinner_categories'", Spinner.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_jobs_search, "field 'et_search'", EditText.class);
    // Icons come in ascending-then-descending pairs per column, in the order campaign name,
    // time/date, road name, type of job, status and action. For column k, index 2k is the
    // ascending arrow and 2k+1 is the descending one. For example, time/date is k=1, so its
    // descending arrow is index 3. Reordering these entries shifts every index the fragment relies
    // on.
    target.ivViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv_jobs_campaign_name_ascending, "field 'ivViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_jobs_campaign_name_descending, "field 'ivViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_jobs_time_date_ascending, "field 'ivViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_jobs_time_date_descending, "field 'ivViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_jobs_road_name_ascending, "field 'ivViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_jobs_road_name_descending, "field 'ivViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_jobs_type_of_job_ascending, "field 'ivViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_jobs_type_of_job_descending, "field 'ivViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_jobs_status_ascending, "field 'ivViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_jobs_status_descending, "field 'ivViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_jobs_action_ascending, "field 'ivViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_jobs_action_descending, "field 'ivViews'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The fragment is copied locally so the instance field can be nulled first. Because of that, a
    // second call reaches the throw below.
    JobsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_refresh = null;
    target.iv_menu = null;
    target.rv_jobs = null;
    target.rl_campaign_name = null;
    target.rl_time_date = null;
    target.rl_road_name = null;
    target.rl_type_of_job = null;
    target.rl_status = null;
    target.rl_action = null;
    target.tv_totalRecords = null;
    target.spinner_categories = null;
    target.et_search = null;
    // The whole list reference is dropped, not its individual elements.
    target.ivViews = null;
  }
}
