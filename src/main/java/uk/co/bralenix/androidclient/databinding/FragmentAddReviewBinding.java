/*
 * Declares typed references to every view of the add-review screen layout, together with the
 * review posting view model it binds. Static helpers inflate R.layout.fragment_add_review or
 * attach to an existing view. The layout holds five numbered rating rows, an overall rating bar,
 * title and body text inputs, two avatars, a name label and a submit button. A concrete subclass
 * fills the final view fields through the constructor and implements setVm; getVm reads back
 * whatever is held in mVm.
 */
package uk.co.bralenix.androidclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import uk.co.bralenix.androidclient.R;
import uk.co.bralenix.androidclient.viewModels.CHCReviewPostingViewModel;

public abstract class FragmentAddReviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView introText;

  /**
   * Rows one to five each expose three fields with matching numbers: a container layout, a title
   * text and a rating bar.
   */
  @NonNull
  public final LinearLayout rating1Layout;

  @NonNull
  public final TextView rating1Title;

  @NonNull
  public final LinearLayout rating2Layout;

  @NonNull
  public final TextView rating2Title;

  @NonNull
  public final LinearLayout rating3Layout;

  @NonNull
  public final TextView rating3Title;

  @NonNull
  public final LinearLayout rating4Layout;

  @NonNull
  public final TextView rating4Title;

  @NonNull
  public final LinearLayout rating5Layout;

  @NonNull
  public final TextView rating5Title;

  /**
   * The overall score bar, kept apart from the five numbered row bars.
   */
  @NonNull
  public final RatingBar ratingbarOverall;

  @NonNull
  public final RatingBar ratingbarRating1;

  @NonNull
  public final RatingBar ratingbarRating2;

  @NonNull
  public final RatingBar ratingbarRating3;

  @NonNull
  public final RatingBar ratingbarRating4;

  @NonNull
  public final RatingBar ratingbarRating5;

  @NonNull
  public final TextInputEditText reviewBodyEditText;

  @NonNull
  public final CircleImageView reviewProfileAvatar;

  @NonNull
  public final TextView reviewProfileName;

  @NonNull
  public final ImageView reviewSchoolProfileAvatar;

  @NonNull
  public final TextInputEditText reviewTitleEditText;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout schoolRatingLayout;

  @NonNull
  public final Button submitReviewButton;

  @NonNull
  public final TextView textView7;

  @Bindable
  protected CHCReviewPostingViewModel mVm;

  /**
   * The parameter order matches the field order. A subclass passes in views already found in the
   * layout, and _localFieldCount sizes the observable slots the parent tracks.
   */
  protected FragmentAddReviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView introText, LinearLayout rating1Layout, TextView rating1Title,
      LinearLayout rating2Layout, TextView rating2Title, LinearLayout rating3Layout,
      TextView rating3Title, LinearLayout rating4Layout, TextView rating4Title,
      LinearLayout rating5Layout, TextView rating5Title, RatingBar ratingbarOverall,
      RatingBar ratingbarRating1, RatingBar ratingbarRating2, RatingBar ratingbarRating3,
      RatingBar ratingbarRating4, RatingBar ratingbarRating5, TextInputEditText reviewBodyEditText,
      CircleImageView reviewProfileAvatar, TextView reviewProfileName,
      ImageView reviewSchoolProfileAvatar, TextInputEditText reviewTitleEditText,
      LinearLayout rootView, LinearLayout schoolRatingLayout, Button submitReviewButton,
      TextView textView7) {
    super(_bindingComponent, _root, _localFieldCount);
    this.introText = introText;
    this.rating1Layout = rating1Layout;
    this.rating1Title = rating1Title;
    this.rating2Layout = rating2Layout;
    this.rating2Title = rating2Title;
    this.rating3Layout = rating3Layout;
    this.rating3Title = rating3Title;
    this.rating4Layout = rating4Layout;
    this.rating4Title = rating4Title;
    this.rating5Layout = rating5Layout;
    this.rating5Title = rating5Title;
    this.ratingbarOverall = ratingbarOverall;
    this.ratingbarRating1 = ratingbarRating1;
    this.ratingbarRating2 = ratingbarRating2;
    this.ratingbarRating3 = ratingbarRating3;
    this.ratingbarRating4 = ratingbarRating4;
    this.ratingbarRating5 = ratingbarRating5;
    this.reviewBodyEditText = reviewBodyEditText;
    this.reviewProfileAvatar = reviewProfileAvatar;
    this.reviewProfileName = reviewProfileName;
    this.reviewSchoolProfileAvatar = reviewSchoolProfileAvatar;
    this.reviewTitleEditText = reviewTitleEditText;
    this.rootView = rootView;
    this.schoolRatingLayout = schoolRatingLayout;
    this.submitReviewButton = submitReviewButton;
    this.textView7 = textView7;
  }

  /**
   * Left to the concrete subclass; getVm returns whatever that subclass stores in mVm.
   */
  public abstract void setVm(@Nullable CHCReviewPostingViewModel vm);

  @Nullable
  public CHCReviewPostingViewModel getVm() {
    // Returns null before any model has been set.
    return mVm;
  }

  @NonNull
  public static FragmentAddReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_add_review under root; with attachToRoot false, the returned root view is
    // not yet added to it.
    return ViewDataBinding.<FragmentAddReviewBinding>inflateInternal(inflater, R.layout.fragment_add_review, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no parent layout parameters are applied to the root view.
    return ViewDataBinding.<FragmentAddReviewBinding>inflateInternal(inflater, R.layout.fragment_add_review, null, false, component);
  }

  public static FragmentAddReviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddReviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_add_review for the lookup to yield this binding type, which
    // is what makes the cast hold.
    return (FragmentAddReviewBinding)bind(component, view, R.layout.fragment_add_review);
  }
}
