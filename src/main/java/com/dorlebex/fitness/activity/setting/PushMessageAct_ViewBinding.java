/*
 * Connects each annotated view field of PushMessageAct to its view in the inflated layout and
 * clears them again on unbind. The constructor looks up every id under the given root and casts it
 * to the field's type; unbind nulls the same fields and drops the target, and may run only once.
 * ButterKnife.bind(this) in the activity's onCreate creates it.
 */
package com.dorlebex.fitness.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class PushMessageAct_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null marks the binding as cleared.
   */
  private PushMessageAct target;

  /**
   * source is the root searched for each id; when an activity is bound with ButterKnife.bind(this)
   * it is the window's decor view.
   */
  public PushMessageAct_ViewBinding(PushMessageAct target, View source) {
    this.target = target;

    // Throws IllegalStateException, naming the field from the quoted string, if the id is absent
    // or the view is not of the given type, so a layout change that drops or retypes a view fails
    // here at bind time.
    target.allCheckBox = Utils.findRequiredViewAsType(source, R.id.allCheckBox, "field 'allCheckBox'", TextView.class);
    target.allayout = Utils.findRequiredViewAsType(source, R.id.allayout, "field 'allayout'", RelativeLayout.class);
    target.phoneCallCheckBox = Utils.findRequiredViewAsType(source, R.id.phoneCallCheckBox, "field 'phoneCallCheckBox'", TextView.class);
    target.phoneCallLayout = Utils.findRequiredViewAsType(source, R.id.phoneCallLayout, "field 'phoneCallLayout'", RelativeLayout.class);
    target.notificationTips = Utils.findRequiredViewAsType(source, R.id.notification_tips, "field 'notificationTips'", TextView.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.messageLayout, "field 'messageLayout'", RelativeLayout.class);
    target.facebookCheckBox = Utils.findRequiredViewAsType(source, R.id.facebookCheckBox, "field 'facebookCheckBox'", TextView.class);
    target.facebookLayout = Utils.findRequiredViewAsType(source, R.id.facebookLayout, "field 'facebookLayout'", RelativeLayout.class);
    target.twitterCheckBox = Utils.findRequiredViewAsType(source, R.id.twitterCheckBox, "field 'twitterCheckBox'", TextView.class);
    target.twitterLayout = Utils.findRequiredViewAsType(source, R.id.twitterLayout, "field 'twitterLayout'", RelativeLayout.class);
    target.whatCheckBox = Utils.findRequiredViewAsType(source, R.id.whatCheckBox, "field 'whatCheckBox'", TextView.class);
    target.whatLayout = Utils.findRequiredViewAsType(source, R.id.whatLayout, "field 'whatLayout'", RelativeLayout.class);
    target.skypeCheckBox = Utils.findRequiredViewAsType(source, R.id.skypeCheckBox, "field 'skypeCheckBox'", TextView.class);
    target.skypeLayout = Utils.findRequiredViewAsType(source, R.id.skypeLayout, "field 'skypeLayout'", RelativeLayout.class);
    target.qqCheckBox = Utils.findRequiredViewAsType(source, R.id.qqCheckBox, "field 'qqCheckBox'", TextView.class);
    target.qqLayout = Utils.findRequiredViewAsType(source, R.id.qqLayout, "field 'qqLayout'", RelativeLayout.class);
    target.weChatCheckBox = Utils.findRequiredViewAsType(source, R.id.weChatCheckBox, "field 'weChatCheckBox'", TextView.class);
    target.weChatLayout = Utils.findRequiredViewAsType(source, R.id.weChatLayout, "field 'weChatLayout'", RelativeLayout.class);
    // Field names need not match ids: gmCheckBox comes from R.id.gmailCheckBox and GMailLayout
    // from R.id.G_MailLayout, so renaming either side means changing this mapping.
    target.gmCheckBox = Utils.findRequiredViewAsType(source, R.id.gmailCheckBox, "field 'gmCheckBox'", TextView.class);
    target.GMailLayout = Utils.findRequiredViewAsType(source, R.id.G_MailLayout, "field 'GMailLayout'", RelativeLayout.class);
    target.goBack = Utils.findRequiredViewAsType(source, R.id.goBack, "field 'goBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.addMore = Utils.findRequiredViewAsType(source, R.id.add_more, "field 'addMore'", RelativeLayout.class);
    target.SmsCheckBox = Utils.findRequiredViewAsType(source, R.id.SmsCheckBox, "field 'SmsCheckBox'", TextView.class);
    target.SmsLayout = Utils.findRequiredViewAsType(source, R.id.SmsLayout, "field 'SmsLayout'", RelativeLayout.class);
    target.callCheckBox = Utils.findRequiredViewAsType(source, R.id.callCheckBox, "field 'callCheckBox'", TextView.class);
    target.CallLayout = Utils.findRequiredViewAsType(source, R.id.CallLayout, "field 'CallLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PushMessageAct target = this.target;
    // A second call throws instead of nulling an already cleared target again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, so the activity's switch code must not run
    // after unbind.
    target.allCheckBox = null;
    target.allayout = null;
    target.phoneCallCheckBox = null;
    target.phoneCallLayout = null;
    target.notificationTips = null;
    target.messageLayout = null;
    target.facebookCheckBox = null;
    target.facebookLayout = null;
    target.twitterCheckBox = null;
    target.twitterLayout = null;
    target.whatCheckBox = null;
    target.whatLayout = null;
    target.skypeCheckBox = null;
    target.skypeLayout = null;
    target.qqCheckBox = null;
    target.qqLayout = null;
    target.weChatCheckBox = null;
    target.weChatLayout = null;
    target.gmCheckBox = null;
    target.GMailLayout = null;
    target.goBack = null;
    target.title = null;
    target.tvRight = null;
    target.addMore = null;
    target.SmsCheckBox = null;
    target.SmsLayout = null;
    target.callCheckBox = null;
    target.CallLayout = null;
  }
}
