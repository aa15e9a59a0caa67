/*
 * A compound input row built from edittext_linearlayout: a left image, an edit field and a right
 * button, inflated into this layout and sized through AppUtils. Callers reach the three children
 * through the getters.
 */
package com.kh.webike.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kh.webike.android.R;
import com.kh.webike.android.util.AppUtils;

public class EditTextLinearLayout extends RelativeLayout {
	
    private ImageView leftImg = null;
    private EditText editText = null;
    private Button rightBtn = null;
    
    /**
     * This constructor inflates nothing, so all three getters return null for views created
     * through it.
     */
    public EditTextLinearLayout(Context context) {
        super(context);
    }
    
    public EditTextLinearLayout(Context context, AttributeSet attrs){
    	super(context, attrs);
    	LayoutInflater layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Inflating with this as the root attaches the layout's children directly, so findViewById
    	// below finds them.
    	layoutInflater.inflate(R.layout.edittext_linearlayout,this);
        leftImg = (ImageView) findViewById(R.id.leftImg);
        editText = (EditText) findViewById(R.id.et);
        rightBtn = (Button) findViewById(R.id.rightBtn);
        
        AppUtils.setRelativeViewSize(context, leftImg, 48, 48);
        // Each child gets a size through AppUtils, here 420 by -1, like the 48 by 48 image and the
        // 98 by 62 button.
        AppUtils.setRelativeViewSize(context, editText, 420, -1);
        AppUtils.setRelativeViewSize(context, rightBtn, 98, 62);
    }
    
    public final ImageView getLeftImg(){
    	return leftImg;
    }

    public final EditText getEditText(){
    	return editText;
    }

    public final Button getRightBtn(){
    	return rightBtn;
    }
}
