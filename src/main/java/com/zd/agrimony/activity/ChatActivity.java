/*
 * Runs a one-to-one chat screen between the signed-in user and the healer named in the intent
 * extras. Stored history is read from a per-healer local database into a list adapter, with date
 * headers between days. Firebase listeners are attached in onStart and removed in onStop; they
 * drive the send-box visibility, the healer's online label, incoming answers and the delivery
 * indicators of sent messages. Sending writes the text under a timestamp key to the QUE node, then
 * saves it locally and writes a notification record. Removals seen on QUE or on the notification
 * node raise a sent message's indicator in both the adapter and the local database.
 */
package com.zd.agrimony.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.Fade;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.zd.agrimony.ChatListAdapter;
import com.zd.agrimony.GetTimeAgo;
import com.zd.agrimony.R;
import com.zd.agrimony.database.DatabaseHelper;
import com.zd.agrimony.model.ChatMessage;
import com.zd.agrimony.service.MyFirebaseMessagingService;
import com.zd.agrimony.util.LocaleHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatActivity extends AppCompatActivity{

    public static final String TAG = "ChatActivity";
    /**
     * mName and MyAvatar come from the user's own Users record and mToken from the healer record.
     * They are set only once those listeners fire, and then copied into each notification.
     * Todaydate is today's date as yyyyMMdd and is compared with the date prefix of message keys.
     * dateTime holds the key of the latest sent message.
     */
    private String mName,Todaydate,HealerId,HealerName,HealerAvatar,MyAvatar,mToken,dateTime;
    private ChatListAdapter chatListAdapter;
    private FirebaseUser mCurrentUser;
    private DatabaseReference mQueDataBase,mAnsDataBase,Reqdatabase,ndatabase,Healerdatabase,Userdatabase;
    /**
     * Listener handles are kept so that onStop can detach each one from the reference it was added
     * to.
     */
    private ChildEventListener QuechildEventListener,AnschildEventListener,nchildEventListener;
    private ValueEventListener HealervalueEventListener,RequestvalueEventListener,UservalueEventListener;
    private boolean IsMsgWriting=false;
    /**
     * isAppRunning is true from onStart until onStop. IsHealerOnline is true only while the
     * healer's Online field equals "true". Both are static, so every instance shares them.
     */
    public static boolean IsHealerOnline,isAppRunning;
    private String MyId;
    /**
     * Local store for this healer, created in onCreate. Per the column order read in
     * DisplayMessages, each row holds timestamp, sent text, received text and indicator.
     */
    DatabaseHelper myDb;
    /**
     * Keeps the "Today" header to a single entry. It is set when DisplayMessages or ShowDateHeader
     * adds that header and reset when the chat is cleared.
     */
    private boolean DATEHEADER_PRINTED=false;
    //------View Variables------//
    @BindView(R.id.chat_toolbar) Toolbar _toolbar;
    @BindView(R.id.iv_icon) CircleImageView _avatar;
    @BindView(R.id.name) TextView _name;
    @BindView(R.id.status) TextView _status;
    @BindView(R.id.chat_message_view) EditText mChatBox;
    @BindView(R.id.msgview) ListView listView;
    @BindView(R.id.chat_send_btn) Button chatSendBtn;
    @BindView(R.id.chat_bottom) LinearLayout chatBottom;
    @BindView(R.id.progressBar) ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG,"onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        setSupportActionBar(_toolbar);
        // The send box stays hidden until the request listener in onStart sees an accepted
        // appointment.
        chatBottom.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setEnterTransition(new Fade());//for lollipop and above
            getWindow().setExitTransition(new Fade());
        }
        MainActivity.msg_rcv_notification=false;
        Bundle extras = getIntent().getExtras();
        // myDb, the adapter and Todaydate are set only when the intent carries extras, and onStart
        // and the other methods use these fields.
        if(extras != null) {
            HealerId = getIntent().getStringExtra("HealerId");
            HealerName = getIntent().getStringExtra("NameCode");
            HealerAvatar = getIntent().getStringExtra("Avatar");
            // When the screen is opened from a push message, pending entries for this healer are
            // dropped. The empty-bodied while loop repeats remove until no copy of HealerId is
            // left in ChatSenderList.
            if(extras.get("intentid").equals("FCM")){
                while(MyFirebaseMessagingService.ChatSenderList.remove(HealerId));
                // Iterating over a copy lets matching entries be removed from msgList inside the
                // loop without a ConcurrentModificationException.
                List<String[]> list = new ArrayList<>(MyFirebaseMessagingService.msgList);
                for(String[] x : list) {
                    if(x[0].equals(HealerId)){
                        MyFirebaseMessagingService.msgList.remove(x);}
                }
                list.clear();
            }
            myDb = new DatabaseHelper(ChatActivity.this,HealerId);
            chatListAdapter = new ChatListAdapter(ChatActivity.this,R.layout.chat_right);
            listView.setAdapter(chatListAdapter);
            // Every adapter change scrolls to the last row. That covers new bubbles, headers and
            // indicator updates, so the list stays at the bottom.
            chatListAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    listView.setSelection(chatListAdapter.getCount() - 1);
                }});
            // The value "none" means no picture, so the default drawable is shown. Otherwise
            // Picasso loads the image at 200x200 with placeholder and error drawables.
            if(!HealerAvatar.equals("none")){
                Picasso.get().load(HealerAvatar).resize(200, 200)
                        .placeholder(R.drawable.ic_default_avatar)
                        .error(R.drawable.ic_failed)
                        .into(_avatar);
            }else{
                _avatar.setImageResource(R.drawable.ic_default_avatar);}
            _name.setText(HealerName);
            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat datef = new SimpleDateFormat("yyyyMMdd");
            Todaydate=datef.format(c);
            // This runs after Todaydate is set, because DisplayMessages compares each row's date
            // prefix against it.
            DisplayMessages();
        }
    }

    /**
     * Finds the first right-side message whose id equals Chatid and raises its sentInd only when
     * the new value is higher. For example, 3 followed by 2 leaves 3, so indicators never step
     * back. The new value is written to myDb and the list is refreshed. Unknown ids, received
     * messages and headers leave everything unchanged.
     */
    private void Update_ChatIndicator(String Chatid,int SentIndicator){
        int count=chatListAdapter.getCount();
        for (int i=0; i<count; i++){
            ChatMessage chat=chatListAdapter.getItem(i);
            if(chat.id.equals(Chatid) && chat.IsRight && chat.sentInd<SentIndicator){
                chat.sentInd=SentIndicator;
                myDb.updateStatus(Chatid,SentIndicator);
                chatListAdapter.notifyDataSetChanged();
                break; } }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mCurrentUser= FirebaseAuth.getInstance().getCurrentUser();
        // A signed-in user is required. MyId keys every reference built below.
        MyId =mCurrentUser.getUid();
        // Both nodes sit under Chat/MyId/HealerId. QUE holds this user's sent messages and ANS
        // holds the replies, each keyed by timestamp.
        mQueDataBase = FirebaseDatabase.getInstance().getReference().child("Chat").child(MyId).child(HealerId).child("QUE");
        mAnsDataBase = FirebaseDatabase.getInstance().getReference().child("Chat").child(MyId).child(HealerId).child("ANS");
        ndatabase = FirebaseDatabase.getInstance().getReference().child("notifications").child(MyId).child(HealerId);
        Userdatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(MyId);
        Healerdatabase = FirebaseDatabase.getInstance().getReference().child("Healers").child(HealerId);
        Reqdatabase= FirebaseDatabase.getInstance().getReference().child("Request").child(MyId).child(HealerId);
        // Marks the user online. onStop replaces this with a server timestamp.
        FirebaseDatabase.getInstance().getReference().child("Users").child(MyId).child("Online").setValue("true");
        isAppRunning =true;
        RequestvalueEventListener=Reqdatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String type= dataSnapshot.child("Type").getValue(String.class);
                String response= dataSnapshot.child("Response").getValue(String.class);
                // Both Type and Response must be present, non-empty and not the text "null".
                // Appoint_Req with Accept shows the send box and any other pair hides it. Missing
                // values leave the visibility unchanged.
                if (type!=null && !type.isEmpty() && !type.equals("null") && response!=null && !response.isEmpty() && !response.equals("null")){
                    if(type.equals("Appoint_Req") && response.equals("Accept")) {
                        chatBottom.setVisibility(View.VISIBLE);
                    }else{
                        chatBottom.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        nchildEventListener=ndatabase.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                           }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                // Each removed child of the notification record arrives separately with its own
                // key. The "Time" child holds the key of the last sent message, so its removal
                // raises that message to 2. While the screen is running, the key itself is also
                // tried as a message id for 3; field names such as NameCode match no message.
                String key = dataSnapshot.getKey();
                String chatId = dataSnapshot.getValue().toString();
                if (key.equals("Time"))
                    Update_ChatIndicator(chatId, 2);//Notification removed: sent message indicator goes to 2
                if (isAppRunning)
                    Update_ChatIndicator(key, 3);//If Notification removed then it would be receiver turn to change he/r message indicator from 2 to 3
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        QuechildEventListener = mQueDataBase.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                // A child removed from QUE is a sent message keyed by its timestamp, and its
                // removal raises that message to indicator 3.
                String key = dataSnapshot.getKey();
                Update_ChatIndicator(key,3);

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        AnschildEventListener = mAnsDataBase.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                // Each ANS child is a reply keyed by timestamp. It is shown and stored locally,
                // then deleted from Firebase so it is handled once. Attaching the listener also
                // reports existing children as added, so replies that arrived while the screen was
                // closed appear on the next onStart.
                String key = dataSnapshot.getKey();
                String answers = dataSnapshot.getValue().toString();
                updateAnswers(key,answers);
                dataSnapshot.getRef().removeValue();
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        UservalueEventListener=Userdatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Both fields must exist on the user record, because getValue() is dereferenced
                // directly.
                MyAvatar=dataSnapshot.child("Avatar").getValue().toString();
                mName=dataSnapshot.child("NameCode").getValue().toString();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) { }
        });

        HealervalueEventListener=Healerdatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Online is either "true" or a value that Long.parseLong must accept, which
                // GetTimeAgo turns into a last-seen label. A non-numeric value throws
                // NumberFormatException.
                String status = dataSnapshot.child("Online").getValue().toString();
                mToken = dataSnapshot.child("Token").getValue().toString();
                if(status.equals("true")){
                    _status.setText(getString(R.string.lbl_online));
                    IsHealerOnline =true;
                }
                else {
                    IsHealerOnline =false;
                    GetTimeAgo getTimeAgo= new GetTimeAgo();
                    long lastTime = Long.parseLong(status);
                    String lastChaTime = getTimeAgo.getTimeAgo(lastTime, getApplicationContext());
                    _status.setText(lastChaTime);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) { }
        });
    }

    /**
     * Keys have the form yyyyMMdd_hhmmssaa, and the part before the first '_' is the date. Today's
     * date adds the single "Today" header if it is not already shown. Any other date adds a dated
     * header on every call. The reply is then shown on the left and stored as received with
     * indicator 0.
     */
    private void updateAnswers(String key,String answers){
        if(key==null||answers==null)
            return;
        String timeText=getTime(key);
        String TBLname=key.substring(0,key.indexOf('_'));
        if(TBLname.equals(Todaydate))
            ShowDateHeader();
        else if(!TBLname.equals("")) {
            addDateHeader(TBLname);
        }
        addMessageBox(key,answers,ChatMode.ChatReceived,timeText,0);
        InsertChat2DB(key,answers,ChatMode.ChatReceived,0);
    }

    /**
     * Parses a full message key and keeps only the clock part. For example, a key ending in
     * "_083015PM" gives "08:30 PM". A key that does not parse is logged and yields an empty
     * string.
     */
    private String getTime(String timeStamp) {
        String time="";
        SimpleDateFormat TimeStampFormat = new SimpleDateFormat("yyyyMMdd_hhmmssaa");
        SimpleDateFormat timeformatter = new SimpleDateFormat("hh:mm aa");
        try {
            Date d = TimeStampFormat.parse(timeStamp);
            time = timeformatter.format(d);
        } catch (ParseException e) {
            Log.d(TAG,"addDateHeader: ParseException="+e.getMessage());}
        return time;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void ChatSendBtnPressed(View v){
        Log.d(TAG,"ChatSendBtnPressed");
        // The text is trimmed and its digits are counted before any check runs.
        final String ChatText = mChatBox.getText().toString().trim();
        int count = 0;
        for(int i=0;i<ChatText.length();i++){
            if(Character.isDigit(ChatText.charAt(i)))
                count++;
        }
        // Empty text returns silently. Text containing "@" or ".com", or with ten or more digits
        // anywhere, is rejected with a toast. For example, "call 98765 43210" has 10 digits and is
        // refused.
        if (ChatText.equals(""))
            return;
        if (ChatText.contains("@")){
            Messagetoast("'@' not Allowed");
            return;
        }
        if(ChatText.contains(".com")){
            Messagetoast("'.com' not Allowed");
            return;
        }
        if (count>=10){
            Messagetoast(getString(R.string.lbl_no_more_then_10_digit_allowed));
            return;
        }
        // The button stays disabled until the QUE write completes, and is re-enabled on both
        // success and failure.
        chatSendBtn.setEnabled(false);
        ShowDateHeader();
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_hhmmssaa");
        SimpleDateFormat timeFormate = new SimpleDateFormat("hh:mm aa");
        // The same timestamp serves as the Firebase child key, the local row key and the adapter
        // id, so later indicator updates can find the message. The bubble appears at once with
        // indicator 1, before the write finishes.
        dateTime = df.format(c);
        String TimeText=timeFormate.format(c);
        addMessageBox(dateTime, ChatText, ChatMode.ChatSent,TimeText,1);
        mChatBox.setText("");
        Map<String, Object> map = new HashMap<>();
        map.put(dateTime, ChatText);
        mQueDataBase.updateChildren(map).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(task.isSuccessful()){
                    Log.d(TAG,"Message written in Database");
                    // The message is stored locally and the notification is written only after
                    // Firebase accepts it. A failed write leaves the bubble on screen but not in
                    // myDb.
                    InsertChat2DB(dateTime,ChatText, ChatMode.ChatSent,1);
                    SendNotification(dateTime,ChatText);
                }chatSendBtn.setEnabled(true);
                mChatBox.requestFocus();}});
    }

    /**
     * Writes the sender's name and avatar, the healer's token, the text and the message key into
     * notifications/MyId/HealerId in one update. Each send overwrites the same fields. A failure
     * only shows a toast.
     */
    private void SendNotification(String dateTime,String ChatText){
        Map<String, Object> map = new HashMap<>();
        map.put("NameCode", mName);
        map.put("Token", mToken);
        map.put("Avatar", MyAvatar );
        map.put("ANS", ChatText);
        map.put("Time", dateTime);
        ndatabase.updateChildren(map).addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(@NonNull Task task) {
                if(task.isSuccessful()){
                    Log.d(TAG,"Notification sent!");
                }else{
                    Messagetoast(getString(R.string.lbl_notification_not_sent));}
            }});
    }

    /**
     * Each message becomes one row: sent text goes in the sent column with the received column
     * empty, and the reverse for replies. Empty text is not stored, and a false result from
     * insertData shows a toast.
     */
    private void InsertChat2DB(String DateTime,String MSG,ChatMode chatMode,int sentInd){
        if(MSG.equals(""))
            return;
        boolean isInserted=false;
        if(chatMode== ChatMode.ChatSent)
            isInserted = myDb.insertData(DateTime,MSG,"",sentInd);
        else if(chatMode== ChatMode.ChatReceived)
            isInserted = myDb.insertData(DateTime,"",MSG,sentInd);
        if(!isInserted)
            Messagetoast(getString(R.string.lbl_something_went_wrong_in_database));
    }

    /**
     * Adds "Today" at most once until ClearAllChat resets the flag.
     */
    private void ShowDateHeader(){
        if(!DATEHEADER_PRINTED){
            addDateHeader("Today");
            DATEHEADER_PRINTED=true;
        }
    }

   /**
    * Rows are shown in cursor order, and a header is added whenever a row's date prefix differs
    * from the previous row's. One header per day therefore needs rows grouped by date. Each row is
    * offered as both a sent and a received bubble, and addMessageBox drops whichever text is
    * empty.
    */
   private void DisplayMessages() {
        Log.d(TAG,"Display Messages from Database");
        String TableName="";
        Cursor res = myDb.getAllData();
        if(res.getCount() == 0) {
            res.close();
            return;}
        while (res.moveToNext()) {
            String TimeStamp=res.getString(0);
            String timeText=getTime(TimeStamp);
            String tablename=TimeStamp.substring(0,TimeStamp.indexOf('_'));
            if(!TableName.equals(tablename)){
                if(Todaydate.equals(tablename)){
                    addDateHeader("Today");
                    DATEHEADER_PRINTED=true;
                }else
                    addDateHeader(tablename);
                TableName=tablename;
            }
            addMessageBox(res.getString(0),res.getString(1), ChatMode.ChatSent,timeText,res.getInt(3));//TimeStamp,SentMsg,mode,time,sentIndicator
            addMessageBox(res.getString(0),res.getString(2), ChatMode.ChatReceived,timeText,res.getInt(3));
        }
        res.close();
   }

    public void addDateHeader(String tablename) {
        Log.d(TAG,"addDateHeader: Date="+tablename);
        String dateFormate=tablename;
        // "Today" is used as given. A yyyyMMdd value is reformatted as "dd MMM yyyy". A value that
        // does not parse is logged and shown raw.
        if(!tablename.equals("Today")){
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            try {
                Date d = df.parse(tablename);
                df.applyPattern("dd MMM yyyy");
                dateFormate=df.format(d);
            } catch (ParseException e) {
                Log.d(TAG,"addDateHeader: ParseException="+e.getMessage());
            }

            }
        // The header is a left-side entry with id "none", the adapter's DATE_HEADER marker as text
        // and the label in the time slot, so Update_ChatIndicator never matches it.
        ChatMessage chatMessage=new ChatMessage(false,"none", ChatListAdapter.DATE_HEADER,dateFormate,0);
        chatListAdapter.add(chatMessage);
    }

    public void addMessageBox(String TimeStamp,String MSG, ChatMode chatMode,String TimeText,int sentInd) {
        // Skipping empty text lets DisplayMessages pass both columns of a row without adding blank
        // bubbles.
        if(MSG.equals("")) {
            return; }
        if(chatMode == ChatMode.ChatReceived) {
            ChatMessage chatMessage=new ChatMessage(false,TimeStamp, MSG,TimeText,sentInd);
            chatListAdapter.add(chatMessage);
        }else if(chatMode == ChatMode.ChatSent) {
            ChatMessage chatMessage=new ChatMessage(true,TimeStamp, MSG,TimeText,sentInd);
            chatListAdapter.add(chatMessage);
    }}

    enum ChatMode {
        ChatReceived, ChatSent
    }

    @Override
    protected void onStop() { //After each Chat Session
        Log.d(TAG,"onStop");
        super.onStop();
        hideSoftKeyboard();
        FirebaseDatabase.getInstance().getReference().child("Users").child(MyId).child("Online").setValue(ServerValue.TIMESTAMP);
        isAppRunning =false;
        mAnsDataBase.removeEventListener(AnschildEventListener);
        mQueDataBase.removeEventListener(QuechildEventListener);
        Healerdatabase.removeEventListener(HealervalueEventListener);
        Userdatabase.removeEventListener(UservalueEventListener);
        ndatabase.removeEventListener(nchildEventListener);
        Reqdatabase.removeEventListener(RequestvalueEventListener);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG,"onDestroy");
        super.onDestroy();
    }

    public void hideSoftKeyboard() {
        Log.d(TAG,"hideSoftKeyboard");
        // Only hides the keyboard when some view in the window has focus.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG,"onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        hideSoftKeyboard();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG,"onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.chat_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Log.d(TAG,"onOptionsItemSelected");
        int id = item.getItemId();
        if (id == R.id.chatClear) {
            ClearAllChat();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On confirmation, the local table is deleted, the list is emptied, the header flag is reset
     * and the screen closes. Firebase data is left as it is.
     */
    private void ClearAllChat(){
        Log.d(TAG,"ClearAllChat");
        AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this,R.style.AppTheme_Dark_Dialog);
        builder.setTitle(R.string.lbl_confirm_delete);
        builder.setMessage(R.string.lbl_are_you_want_to_clear_all_logs);
        builder.setIcon(android.R.drawable.ic_menu_delete);
        builder.setPositiveButton(getString(R.string.lbl_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                myDb.deleteTable();
                chatListAdapter.clear();
                chatListAdapter.notifyDataSetChanged();
                DATEHEADER_PRINTED=false;
                Log.d(TAG,"Clear all logs success");
                dialog.dismiss();
                ChatActivity.super.onBackPressed();
            }
        });
        builder.setNegativeButton(getString(R.string.lbl_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void BackButtonPressed(View view) {
        Log.d(TAG,"BackButtonPressed");
        super.onBackPressed();
    }

    /**
     * Shows the text in a custom toast layout for the long duration.
     */
    private void Messagetoast(String msg){
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.activity_toast_custom_view, null);
        TextView text = layout.findViewById(R.id.customToastText);
        Toast toast = new Toast(getApplicationContext());
        text.setText(msg);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is passed through LocaleHelper.onAttach before the activity attaches
        // it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
