/*
 * Base binding for the conversation layout. The subclass constructor supplies the message list,
 * the input field and the send button, and the static inflate and bind methods create a binding
 * for that layout or attach one to a view already inflated from it. They use DataBindingUtil's
 * default component unless one is passed.
 */
package uk.co.bralenix.androidclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;

import uk.co.bralenix.androidclient.R;

/**
 * Typed view holder for R.layout.fragment_conversation: the thread, the message field and the send
 * button. No variable is declared.
 */
public abstract class FragmentConversationBinding extends ViewDataBinding {
  @NonNull
  public final EditText conversationMessageField;

  @NonNull
  public final RecyclerView conversationRecyclerView;

  @NonNull
  public final Button conversationSendButton;

  /**
   * Subclasses pass the views in field order, and all three are kept final.
   */
  protected FragmentConversationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText conversationMessageField, RecyclerView conversationRecyclerView,
      Button conversationSendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.conversationMessageField = conversationMessageField;
    this.conversationRecyclerView = conversationRecyclerView;
    this.conversationSendButton = conversationSendButton;
  }

  /**
   * attachToRoot decides whether the inflated root is added to root or only takes its layout
   * params.
   */
  @NonNull
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentConversationBinding>inflateInternal(inflater, R.layout.fragment_conversation, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root comes back detached.
   */
  @NonNull
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentConversationBinding>inflateInternal(inflater, R.layout.fragment_conversation, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_conversation layout.
   */
  @NonNull
  public static FragmentConversationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConversationBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentConversationBinding)bind(component, view, R.layout.fragment_conversation);
  }
}
