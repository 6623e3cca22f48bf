/*
 * Binds ChatActivity's nine annotated view fields by looking up each id under a root view and
 * checking its type, and sets them back to null on unbind. The one-argument constructor uses the
 * activity window's decor view as the root. unbind works only once: a second call throws
 * IllegalStateException.
 */
package com.zd.agrimony.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zd.agrimony.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or has a different view type, so the
    // layout must contain all nine views.
    target._toolbar = Utils.findRequiredViewAsType(source, R.id.chat_toolbar, "field '_toolbar'", Toolbar.class);
    target._avatar = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field '_avatar'", CircleImageView.class);
    target._name = Utils.findRequiredViewAsType(source, R.id.name, "field '_name'", TextView.class);
    target._status = Utils.findRequiredViewAsType(source, R.id.status, "field '_status'", TextView.class);
    target.mChatBox = Utils.findRequiredViewAsType(source, R.id.chat_message_view, "field 'mChatBox'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.msgview, "field 'listView'", ListView.class);
    target.chatSendBtn = Utils.findRequiredViewAsType(source, R.id.chat_send_btn, "field 'chatSendBtn'", Button.class);
    target.chatBottom = Utils.findRequiredViewAsType(source, R.id.chat_bottom, "field 'chatBottom'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails at the null check above.
    this.target = null;

    target._toolbar = null;
    target._avatar = null;
    target._name = null;
    target._status = null;
    target.mChatBox = null;
    target.listView = null;
    target.chatSendBtn = null;
    target.chatBottom = null;
    target.progressBar = null;
  }
}
