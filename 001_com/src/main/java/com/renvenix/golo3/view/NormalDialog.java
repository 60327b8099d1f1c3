/*
 * Builds a prompt dialog from a bundled layout, fills its title, body and two buttons from the
 * constructor strings, and shows it at once. Clicks on the two buttons go to a listener the caller
 * supplies, while the close image cancels the dialog. The listener needs to be set right after
 * construction, before the user can tap a button.
 */
package com.renvenix.golo3.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.general.lib.R;
import com.renvenix.golo3.tools.WindowUtils;

/**
 * 
 * @Description: 提示对话框
 * 
 */
public class NormalDialog extends Dialog implements
		View.OnClickListener {
	private Button cancleBtn;
	private Button okBtn;
	private ImageView closeImage;
	private TextView title;
	private TextView content;

	private OnClickItemListen clickItemListen;

	public NormalDialog(Context context, String titleStr, String contentStr,
			String leftbtnText, String rightbtnText) {
		super(context);
		View view = (LayoutInflater.from(context)).inflate(
				R.layout.normal_dialog, null);
		cancleBtn = (Button) view.findViewById(R.id.cancle);
		okBtn = (Button) view.findViewById(R.id.ok);
		title = (TextView) view.findViewById(R.id.title);
		content = (TextView) view.findViewById(R.id.content);
		closeImage=(ImageView)view.findViewById(R.id.suggested_dialog_img_close);

		// A null or empty title or left text hides that view.
		if(titleStr!=null&&titleStr.length()>0){
			title.setText(titleStr);
		} else{
			title.setVisibility(View.GONE);
		}
		// An empty body or right text keeps the layout's default text rather than hiding the view.
		if(contentStr!=null&&contentStr.length()>0){
			content.setText(contentStr);
		}
		if(leftbtnText!=null&&leftbtnText.length()>0){
			cancleBtn.setText(leftbtnText);
		} else{
			cancleBtn.setVisibility(View.GONE);
		}
		if(rightbtnText!=null&&rightbtnText.length()>0){
			okBtn.setText(rightbtnText);
		}
		
		okBtn.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
		closeImage.setOnClickListener(this);
		setCanceledOnTouchOutside(false);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(view);
		Window mWindow = getWindow();
		mWindow.setBackgroundDrawableResource(android.R.color.transparent);
		int screenWidth = WindowUtils.getScreenWidthAndHeight()[0];
		// Uses 90% of the screen width, multiplying before dividing, so 1080 px gives 972 px.
		int dialogWidth = screenWidth * 9 / 10;
		WindowManager.LayoutParams params = getWindow().getAttributes();// 获取dialog布局的参数
		params.width = dialogWidth;
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
		show();
	}

	public Button getOkButton() {
		return okBtn;
	}

	public Button getCancelButton() {
		return cancleBtn;
	}
	public TextView getContent(){
		return content;
	}

	public OnClickItemListen getClickItemListen() {
		return clickItemListen;
	}

	public void setClickItemListen(OnClickItemListen clickItemListen) {
		this.clickItemListen = clickItemListen;
	}

	public interface OnClickItemListen {
	    /**
	     * 设置左侧按钮(一般为“取消”)的事件
	     */
		void leftClick();
		/**
		 * 设置右侧按钮(一般为“确定”)的事件<br/>
		  *不要忘了在事件处理完后调用{@link #dismiss()}来关闭,以防出现多个错误的窗口
		 */
		void rightClick();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Neither button dismisses the dialog here, so the listener must call dismiss itself.
		if (id == R.id.cancle) {
			clickItemListen.leftClick();
		} else if (id == R.id.ok) {
			clickItemListen.rightClick();
		} else {
			// Any other id, which here means the close image, cancels the dialog.
			cancel();
		}

	}
	public ImageView getCloseImage() {
		return closeImage;
	}

	/**
	 * Replacing the reference only changes what getCloseImage returns; the image on screen keeps
	 * its click routing.
	 */
	public void setCloseImage(ImageView closeImage) {
		this.closeImage = closeImage;
	}
}
