/*
 * Binds the user profile screen's views from a root view into a UserInfoActivity's fields. Clicks
 * on eight of them are sent to the activity's onClick(View): the back arrow, the name, gander,
 * height, weight, age and target rows, and the head image. All lookups run in the constructor and
 * throw if an id is missing or the view has the wrong type. The clickable views are also
 * remembered here, so that unbind(), called once after construction, can clear their listeners
 * after it has nulled the activity's fields.
 */
package com.dorlebex.fitness.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind(). Its null value marks that bindings
   * were already cleared.
   */
  private UserInfoActivity target;

  /**
   * These references survive the nulling of the activity's fields in unbind(), which then uses
   * them to detach the click listeners.
   */
  private View viewImgLeft;

  private View viewPersonName;

  private View viewPersonGander;

  private View viewPersonHeight;

  private View viewPersonWeight;

  private View viewPersonAge;

  private View viewPersonTarget;

  private View viewImgHead;

  /**
   * source is the view tree that is searched. The description strings appear only in the exception
   * raised when an id is missing or a cast fails.
   */
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are found first and cast second, so the one View reference can fill the
    // activity field, be stored here and get a listener.
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onClick'");
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    viewImgLeft = view;
    // All eight listeners forward to the same target.onClick, so the activity must branch on
    // v.getId(). The debouncing base class ignores a click that comes while the previous one is
    // still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are found and cast in a single findRequiredViewAsType call and
    // are not remembered here.
    target.imgPre = Utils.findRequiredViewAsType(source, R.id.img_pre, "field 'imgPre'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgNext = Utils.findRequiredViewAsType(source, R.id.img_next, "field 'imgNext'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_Right, "field 'tvRight'", TextView.class);
    // The nike_name id and the gander field below are bound exactly as named, and the layout must
    // use the same spellings.
    target.nikeName = Utils.findRequiredViewAsType(source, R.id.nike_name, "field 'nikeName'", TextView.class);
    target.personNameValue = Utils.findRequiredViewAsType(source, R.id.person_name_value, "field 'personNameValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_name, "field 'personName' and method 'onClick'");
    target.personName = Utils.castView(view, R.id.person_name, "field 'personName'", RelativeLayout.class);
    viewPersonName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each profile entry binds a label TextView, a value TextView and a RelativeLayout row, and
    // only the row gets a listener.
    target.gander = Utils.findRequiredViewAsType(source, R.id.gander, "field 'gander'", TextView.class);
    target.personGanderValue = Utils.findRequiredViewAsType(source, R.id.person_gander_value, "field 'personGanderValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_gander, "field 'personGander' and method 'onClick'");
    target.personGander = Utils.castView(view, R.id.person_gander, "field 'personGander'", RelativeLayout.class);
    viewPersonGander = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.Height = Utils.findRequiredViewAsType(source, R.id.Height, "field 'Height'", TextView.class);
    target.personHeightValue = Utils.findRequiredViewAsType(source, R.id.person_Height_value, "field 'personHeightValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_Height, "field 'personHeight' and method 'onClick'");
    target.personHeight = Utils.castView(view, R.id.person_Height, "field 'personHeight'", RelativeLayout.class);
    viewPersonHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.Weight = Utils.findRequiredViewAsType(source, R.id.Weight, "field 'Weight'", TextView.class);
    target.personWeightValue = Utils.findRequiredViewAsType(source, R.id.person_Weight_value, "field 'personWeightValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_Weight, "field 'personWeight' and method 'onClick'");
    target.personWeight = Utils.castView(view, R.id.person_Weight, "field 'personWeight'", RelativeLayout.class);
    viewPersonWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.personAgeValue = Utils.findRequiredViewAsType(source, R.id.person_age_value, "field 'personAgeValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_age, "field 'personAge' and method 'onClick'");
    target.personAge = Utils.castView(view, R.id.person_age, "field 'personAge'", RelativeLayout.class);
    viewPersonAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.Target = Utils.findRequiredViewAsType(source, R.id.Target, "field 'Target'", TextView.class);
    target.personTargetValue = Utils.findRequiredViewAsType(source, R.id.person_Target_value, "field 'personTargetValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_Target, "field 'personTarget' and method 'onClick'");
    target.personTarget = Utils.castView(view, R.id.person_Target, "field 'personTarget'", RelativeLayout.class);
    viewPersonTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.activityUserInfo = Utils.findRequiredViewAsType(source, R.id.activity_user_info, "field 'activityUserInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onClick'");
    // The head image must be a CircleImageView in the layout, or castView throws. The activity
    // field therefore has that type, not just ImageView.
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", CircleImageView.class);
    viewImgHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvName is bound last and gets no listener.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // Reading the target into a local and nulling the field first makes a repeated unbind() throw
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds no view references from this class, and any later
    // use of these fields raises a NullPointerException.
    target.imgLeft = null;
    target.imgPre = null;
    target.tvTitle = null;
    target.imgNext = null;
    target.tvRight = null;
    target.nikeName = null;
    target.personNameValue = null;
    target.personName = null;
    target.gander = null;
    target.personGanderValue = null;
    target.personGander = null;
    target.Height = null;
    target.personHeightValue = null;
    target.personHeight = null;
    target.Weight = null;
    target.personWeightValue = null;
    target.personWeight = null;
    target.age = null;
    target.personAgeValue = null;
    target.personAge = null;
    target.Target = null;
    target.personTargetValue = null;
    target.personTarget = null;
    target.activityUserInfo = null;
    target.imgHead = null;
    target.tvName = null;

    // Listeners are cleared through the views stored here because the activity fields are already
    // null. Each listener captures the activity, so detaching it keeps a view from holding the
    // activity.
    viewImgLeft.setOnClickListener(null);
    viewImgLeft = null;
    viewPersonName.setOnClickListener(null);
    viewPersonName = null;
    viewPersonGander.setOnClickListener(null);
    viewPersonGander = null;
    viewPersonHeight.setOnClickListener(null);
    viewPersonHeight = null;
    viewPersonWeight.setOnClickListener(null);
    viewPersonWeight = null;
    viewPersonAge.setOnClickListener(null);
    viewPersonAge = null;
    viewPersonTarget.setOnClickListener(null);
    viewPersonTarget = null;
    viewImgHead.setOnClickListener(null);
    viewImgHead = null;
  }
}
