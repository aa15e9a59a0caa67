/*
 * Builds a top bar from R.layout.top_layout with a title and left and right buttons in both text
 * and image form. The caller picks a mode with setTopMode and then calls initViews, which inflates
 * the layout, shows the buttons that mode asks for and sizes them. The getters hand the views out
 * for the caller to label and wire.
 */
package com.kh.webike.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.util.AppUtils;

public class Top_LinearLayout extends RelativeLayout {

	private Context context = null;
	
	private View contentView;
	
	private Button leftTextBtn = null;
	
	private Button rightTextBtn = null;
	
	private ImageButton leftImgBtn = null;
	
	private ImageButton rightImgBtn = null;
	
	/**
	 * Only initViews reads this, so setTopMode has no effect once the views are built; it stays 0
	 * unless set.
	 */
	private int layoutMode = 0;
	
	private TextView titleText = null;
	
	private Paint paint;
	
	public Top_LinearLayout(Context context) {
		super(context);
		this.context = context;
		// ViewGroups skip onDraw by default, and this makes the onDraw override run.
		setWillNotDraw(false);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public final void initViews(){
		LayoutInflater inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		
		contentView = inflater.inflate(R.layout.top_layout, this);
		
		leftTextBtn = (Button) contentView.findViewById(R.id.topLeftBtn);

		rightTextBtn = (Button) contentView.findViewById(R.id.topRightBtn);
		
		titleText = (TextView) contentView.findViewById(R.id.topText);
		
		leftImgBtn = (ImageButton) contentView.findViewById(R.id.topLeftImgBtn);
		
		// Modes: 0 shows the left image; 1 both text buttons; 2 the left image and right text; 3
		// both images; 4 the right image; 5 the right text; 6 none. Any other value leaves
		// whatever visibility the layout file gives.
		rightImgBtn = (ImageButton) contentView.findViewById(R.id.topRightImgBtn);
		
		// 根据模式决定显示哪些按钮
		if(layoutMode == 0){
			leftImgBtn.setVisibility(View.VISIBLE);
			rightImgBtn.setVisibility(View.GONE);
			leftTextBtn.setVisibility(View.GONE);
			rightTextBtn.setVisibility(View.GONE);
		}else if(layoutMode == 1){
			leftImgBtn.setVisibility(View.GONE);
			rightImgBtn.setVisibility(View.GONE);
			leftTextBtn.setVisibility(View.VISIBLE);
			rightTextBtn.setVisibility(View.VISIBLE);
		}else if(layoutMode == 2){
			leftImgBtn.setVisibility(View.VISIBLE);
			rightImgBtn.setVisibility(View.GONE);
			leftTextBtn.setVisibility(View.GONE);
			rightTextBtn.setVisibility(View.VISIBLE);
		}else if(layoutMode == 3){
			leftImgBtn.setVisibility(View.VISIBLE);
			rightImgBtn.setVisibility(View.VISIBLE);
			leftTextBtn.setVisibility(View.GONE);
			rightTextBtn.setVisibility(View.GONE);
		}else if(layoutMode == 4){
			leftImgBtn.setVisibility(View.GONE);
			rightImgBtn.setVisibility(View.VISIBLE);
			leftTextBtn.setVisibility(View.GONE);
			rightTextBtn.setVisibility(View.GONE);
		}else if(layoutMode == 5){
			leftImgBtn.setVisibility(View.GONE);
			rightImgBtn.setVisibility(View.GONE);
			leftTextBtn.setVisibility(View.GONE);
			rightTextBtn.setVisibility(View.VISIBLE);
		} else if(layoutMode == 6){
			leftImgBtn.setVisibility(View.GONE);
			rightImgBtn.setVisibility(View.GONE);
			leftTextBtn.setVisibility(View.GONE);
			rightTextBtn.setVisibility(View.GONE);
		}
		
		// Whatever the mode, all four buttons get 126 by 64 and the title a width of 300; callers
		// may resize afterwards, as TimePickerFragmentView does.
		AppUtils.setRelativeViewSize(context, leftTextBtn, 126, 64);
		
		AppUtils.setRelativeViewSize(context, rightTextBtn, 126,
				64);
		AppUtils.setRelativeViewSize(context, leftImgBtn, 126, 64);
		
		AppUtils.setRelativeViewSize(context, rightImgBtn, 126, 64);
		
		AppUtils.setRelativeViewSize(context, titleText, 300, -1);
	}
	
	public final void setTopMode(int mode){
		this.layoutMode = mode;
	}
	
	/**
	 * This and the other getters return null until initViews has run.
	 */
	public final TextView getTitleText(){
		return this.titleText;
	}
	
	public final Button getLeftTextBtn(){
		return leftTextBtn;
	}
	
	public final Button getRightTextBtn(){
		return rightTextBtn;
	}
	
	public final ImageButton getLeftImgBtn(){
		return leftImgBtn;
	}
	
	public final ImageButton getRightImgBtn(){
		return rightImgBtn;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
}
