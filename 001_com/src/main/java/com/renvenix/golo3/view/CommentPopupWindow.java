/*
 * A bottom-anchored comment input shown in its own inner PopupWindow, with a text box, a send
 * button, a face pager and an optional voice toggle. The constructor builds and shows the inner
 * window at once and pops up the soft keyboard. Send closes it and passes the typed text to
 * CommentPopupListener.commentSend. Face picks and deletes arrive as messages on ChatHandler,
 * which edits the text at the caret. A long press on the text box offers a paste entry when the
 * clipboard holds text. Opening the face pager hides the keyboard, and tapping the text box hides
 * the pager.
 */
package com.renvenix.golo3.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.renvenix.golo3.business.im.message.event.GoloHandler;
import com.renvenix.golo3.business.im.message.widget.ChatViewPager;
import com.renvenix.golo3.message.adapter.ChatPagerAdapter;
import com.renvenix.golo3.message.adapter.ChatPagerProvider;
import com.renvenix.golo3.message.view.ShareOperateDialogs;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import message.provider.FaceProvider;

public class CommentPopupWindow extends PopupWindow implements View.OnClickListener {

	private ShareOperateDialogs shareoperatedialog;
	/**
	 * Index of the paste entry in the one-item list given to ShareOperateDialogs.
	 */
	private static final int SHARE_PASTE_STRING = 0;
	private Context mContext;
	private PopupWindow tmpPopupWindow;
	private CommentPopupListener mListener;
	private EditText editText;
	private ImageView contentTypeView;
	private ImageView faceImageView;
	private Button sendBtn;
	private ChatViewPager facePage;
	private List<View> viewList;
	private ChatHandler handler;

	/**
	 * True only when obj itself is null; calling with no trailing arguments passes an empty array,
	 * so the voice toggle is then hidden.
	 */
	boolean isHaveVoide;
	public CommentPopupWindow(Context context, CommentPopupListener listener,String str, Object... obj) {
		super(context);
		isHaveVoide=obj==null?true:false;
		mListener = listener;
		mContext = context;
		View tmpView = LayoutInflater.from(context).inflate(
				R.layout.share_comment_write, null);
		faceImageView = (ImageView) tmpView.findViewById(R.id.comment_face_image_detail);
		faceImageView.setOnClickListener(this);

		contentTypeView = (ImageView) tmpView.findViewById(R.id.comment_voice_image_detail);
		contentTypeView.setOnClickListener(this);
		if (!isHaveVoide) {
			contentTypeView.setVisibility(View.GONE);
		}


		editText = (EditText) tmpView.findViewById(R.id.share_comment_write_edit);
		editText.setOnClickListener(this);
		editText.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				shareDialogOP(mContext);
				
				return true;
			}
		});
		sendBtn = (Button) tmpView.findViewById(R.id.share_comment_send_btn);
		
		
		facePage=(ChatViewPager) tmpView.findViewById(R.id.vp_face);		
		viewList = new ArrayList<View>();
		// The true flag makes the inner window focusable, which the text box needs to take
		// keyboard input.
		tmpPopupWindow = new PopupWindow(tmpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);

		tmpPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		tmpPopupWindow.setOutsideTouchable(true);
		// ADJUST_RESIZE shrinks the window above the keyboard so the input row stays in view.
		tmpPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		tmpPopupWindow.showAtLocation(tmpView, Gravity.BOTTOM, 0, 0);

		editText.setFocusable(true);
		editText.requestFocus();
		if(str!=null){
			editText.setHint(str);}
		
		handler=new ChatHandler();
		
		InputMethodManager mgr = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Opens the keyboard for the text box that has just taken focus.
		mgr.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
		sendBtn.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// Only non-empty text is sent; whitespace-only text still passes, and it is sent
				// untrimmed, unlike getContent.
				if (editText.getText().toString()!=null&&!editText.getText().toString().equals("")) {
					hideSoftKeboard(mContext, editText);
					tmpPopupWindow.dismiss();
					mListener.commentSend(editText.getText().toString());
				}
			}
		});
	}


	public String getContent()
	{
		return editText.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_face_image_detail:
			hideSoftKeboard(mContext, editText);
			setFaceGrid();
			break;

		case R.id.comment_voice_image_detail:
			changeShow();
			break;
		case R.id.share_comment_write_edit:
			// Closing the face pager here lets the keyboard take its place.
			if(facePage.isShown())facePage.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	/**
	 * Swaps text mode and voice mode by hiding or showing the text box and send button together;
	 * leaving text mode also hides the keyboard, and the icon changes to offer the other mode.
	 */
	public void changeShow() {
		if (editText.isShown())
		{
			contentTypeView.setImageResource(R.drawable.chat_activity_btn_text);
			editText.setVisibility(View.GONE);
			sendBtn.setVisibility(View.GONE);
			hideSoftKeboard(mContext, editText);
		} else {
			contentTypeView.setImageResource(R.drawable.share_voice_selector);
			editText.setVisibility(View.VISIBLE);
			sendBtn.setVisibility(View.VISIBLE);
		}
	}
	public void setFaceGrid(){
		if(facePage.isShown()){
			facePage.setVisibility(View.GONE);
		}else{
			// When viewList is empty, the pager is shown and given an adapter of face grids from
			// ChatPagerProvider, wired to handler so picks come back as messages.
			if(viewList.size() == 0) {
				facePage.setVisibility(View.VISIBLE);
				facePage.setContentDescription("{base:width,height:0.55}");
				ArrayList<View> viewList = ChatPagerProvider.getFaceGridView(handler);
				ChatPagerAdapter adapter = new ChatPagerAdapter(viewList);
				facePage.setAdapter(adapter);
			}			
			hideSoftKeboard(mContext, editText);
		}
	}
	
	
	/*表情键盘部分*/
	@SuppressLint("HandlerLeak") 
	private class ChatHandler extends GoloHandler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHAT_INSERT_FACE:
				insertFace(msg);
				break;
			case CHAT_DELETE_FACE:
				deleteLastString();
			}
		}
	}
	
	/*删除键盘最后一位*/
	protected void deleteLastString() {
		// Deletes backwards from the caret. A face token is six characters, so if the six
		// characters before the caret match the pattern, the whole token goes: "hi[@012]" with the
		// caret at 8 becomes "hi". Otherwise one character is removed, and a caret at 0 does
		// nothing.
		Editable editable = editText.getEditableText();
		if (editable != null) {
			int position = editText.getSelectionStart();
			if(position >= 1){
				if(position >= 6){
					String str = editable.toString();
					String tmpString = str.substring(position - 6,position);
					String regex = "\\[@([0-9]{3})]";
					Pattern pattern = Pattern.compile(regex);
					Matcher matcher = pattern.matcher(tmpString);
					if(matcher.find()){
						editable.delete(position - 6, position);
						return;
					}
				}
				editable.delete(position - 1, position);
			}
		}		
	}
	
	protected void insertFace(Message msg) {
		Editable editable = editText.getEditableText();
		if (editable != null) {
			int position = editText.getSelectionStart();
			// msg.obj holds the face code; FaceProvider turns it into a spannable sized to the
			// text box. A null result inserts nothing, and any exception is printed and swallowed.
			String tmpStr = (String) msg.obj;
			
			try {
				SpannableStringBuilder ss = FaceProvider.toSpannableString(mContext,tmpStr, editText.getTextSize());

				if (ss != null) {
					editable.insert(position, ss);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}	
	}

	
	public interface CommentPopupListener {
		void voiceSend(String url, String time);//发送语音
		void commentSend(String content);
	}

	public void shareDialogOP(Context context) {
		mContext=context;
		ClipboardManager clip =
				  (ClipboardManager)mContext. getSystemService(Context.CLIPBOARD_SERVICE);//获取剪切板
		// The paste choice is offered only when the clipboard holds text, and mContext must be an
		// Activity for the cast.
		if(!TextUtils.isEmpty( clip.getText())){
		String[] tmpStrings = { mContext.getString(R.string.share_paste_string) };

		shareoperatedialog = new ShareOperateDialogs((Activity) mContext,new MyListeners(), tmpStrings,
				WindowUtils.getScreenWidthAndHeight()[0]);
		shareoperatedialog.show();}
	}

	class MyListeners implements AdapterView.OnItemClickListener{

		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			switch (position) {
			case SHARE_PASTE_STRING:
				//获取剪贴板管理器：
				ClipboardManager cm = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				// Inserts the clipboard text at the caret, then resets the box from a plain
				// string, which drops face spans, and moves the caret to the end.
				int pos=editText.getSelectionStart();  
				//在当前光标处插入String
				Editable edit=editText.getText();
				edit.insert(pos, cm.getText());
				editText.setText(edit.toString());
				editText.setSelection(edit.length());
				shareoperatedialog.dismiss();
				break;

			default:
				break;
			}
		}

	}
	
	private void hideSoftKeboard(Context ctx, View v) {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the text box's window token, so it only acts while that view is attached.
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
