/*
 * Collects a tour review made of first and last name, a comment, and star ratings, with labels in
 * Chinese or English. A DAYS extra of "1" hides the accommodation, transportation and itinerary
 * rows and relabels the guide row as an overall rating. On the button press, check validates the
 * fields and builds the review as an XML string in sReviewDetail. postReview then hands that
 * string, the tour code and the access token to PostTourReviewAsyncTask. When the base class
 * reports success, a dialog is shown that closes the page on OK.
 */
package com.quarevel.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.widget.RatingBarView;
import com.quarevel.asynchronous.PostTourReviewAsyncTask;

public class PostReviewActivity extends BaseActivity{
	
	/**
	 * Intent key for the tour duration; only the exact string "1" selects the one-day form.
	 */
	public static final String DAYS = "DAYS";
	public static final String ACCESSTOKEN = "accessToken";
	
	private EditText editFirstName;
	private EditText editLastName;
	private EditText editComments;
	private TextView tvTourGuide,tvAccommodation,tvTransportation,tvItinerary;
	private RatingBarView rtbGuide,rtbAccommodation,rtbTransportation,rtbItinerary;
	private Button btnPostReview;
	
	private String code,accessToken,duration;
	private String sFirstName,sLastName,sComments,sTourGuide,sAccommodation,sTransportation,sItinerary,sRating;
	/**
	 * The localized "please enter" text and field labels are kept so check can build its error
	 * toast from them.
	 */
	private String sPleastEnter,sEvaluteTips,sReviewDetail,successTips;
	/**
	 * Set in initView; check reads it to write one rating element instead of four.
	 */
	private boolean oneDay=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_review);
		Intent intent = getIntent();
		// A missing extra leaves duration null, and the "1".equals test then treats the tour as
		// multi-day.
		duration = intent.getStringExtra(DAYS); 
		code = intent.getStringExtra("TourCode"); 
		accessToken = intent.getStringExtra(ACCESSTOKEN);
		initView();
	}
	
	private void initView(){
		editFirstName = (EditText)findViewById(R.id.firstName);
		editLastName = (EditText)findViewById(R.id.lastName);
		editComments = (EditText)findViewById(R.id.comments);
		
		tvTourGuide = (TextView)findViewById(R.id.tv_tourGuide);
		tvAccommodation = (TextView)findViewById(R.id.tv_accommodation);
		tvTransportation = (TextView)findViewById(R.id.tv_transportation);
		tvItinerary = (TextView)findViewById(R.id.tv_itinerary);
		
		rtbGuide = (RatingBarView)findViewById(R.id.rtb_guide);
		rtbAccommodation = (RatingBarView)findViewById(R.id.rtb_accommodation);
		rtbTransportation = (RatingBarView)findViewById(R.id.rtb_transportation);
		rtbItinerary = (RatingBarView)findViewById(R.id.rtb_itinerary);
		
		btnPostReview= (Button)findViewById(R.id.postReview);
		
		// Only the zh or en string variants differ between the two branches; the layout setup is
		// otherwise identical.
		boolean isChinese = LanguageUtils.isChinese();
		String postReviewTitle;
		if(isChinese){
			postReviewTitle = getString(R.string.write_review_zh);
			sFirstName = getString(R.string.first_name_zh);
			sLastName = getString(R.string.last_name_zh);
			sComments = getString(R.string.comments_zh);
			sPleastEnter = getString(R.string.please_enter_zh);
			sEvaluteTips = getString(R.string.evaluate_zh);
			btnPostReview.setText(getString(R.string.post_review_zh));
			successTips = getString(R.string.postReviewSuc_zh);
		}else{
			postReviewTitle = getString(R.string.write_review_en);
			sFirstName = getString(R.string.first_name_en);
			sLastName = getString(R.string.last_name_en);
			sComments = getString(R.string.comments_en);
			sPleastEnter = getString(R.string.please_enter_en);
			sEvaluteTips = getString(R.string.evaluate_en);
			btnPostReview.setText(getString(R.string.post_review_en));
			successTips = getString(R.string.postReviewSuc_en);
		}
		
		createTitleBar(postReviewTitle);
		editFirstName.setHint(sFirstName);
		editLastName.setHint(sLastName);
		editComments.setHint(sComments);
		
		if("1".equals(duration)){ //一日游
			if(!isChinese){
				sRating = getString(R.string.rating_en);
			}else{
				sRating = getString(R.string.rating_zh);
			}
			tvAccommodation.setVisibility(View.GONE);
			tvTransportation.setVisibility(View.GONE);
			tvItinerary.setVisibility(View.GONE);
			rtbAccommodation.setVisibility(View.GONE);
			rtbTransportation.setVisibility(View.GONE);
			rtbItinerary.setVisibility(View.GONE);
			oneDay = true;
			// In one-day mode the guide rating bar is reused as the single overall rating.
			tvTourGuide.setText(sRating);
		}else{
			if(!isChinese){
				sTourGuide = getString(R.string.tour_guide_en);
				sAccommodation = getString(R.string.accommodation_en);
				sTransportation = getString(R.string.transportation_en);
				sItinerary = getString(R.string.itinerary_en);
			}else{
				sTourGuide = getString(R.string.tour_guide_zh);
				sAccommodation = getString(R.string.accommodation_zh);
				sTransportation = getString(R.string.transportation_zh);
				sItinerary = getString(R.string.itinerary_zh);
			}
			tvTourGuide.setText(sTourGuide);
			tvAccommodation.setText(sAccommodation);
			tvTransportation.setText(sTransportation);
			tvItinerary.setText(sItinerary);
		}
		
		btnPostReview.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				postReview();
				
			}
			
		});
	}
	
	private void postReview(){
		if(check()){
			// The task is sent only after check succeeds, because check is what fills
			// sReviewDetail.
			asynTaskBeforeSend(new PostTourReviewAsyncTask(this,code,sReviewDetail,accessToken));
		}
	}
	
	private boolean check(){
		// The error text is the "please enter" string, a space, then the label of the missing
		// field.
		StringBuffer sb = new StringBuffer(sPleastEnter);
		sb.append(" ");
		StringBuffer reviewDetailSb = new StringBuffer("<reviewDetails>");
		reviewDetailSb.append("<first_name>");
		String firstName = editFirstName.getText().toString().trim();
		// First name and comments are required and checked in that order, with a toast and false
		// returned at the first empty one; last name may be empty and then gives an empty
		// last_name element.
		if(TextUtils.isEmpty(firstName)){
			sb.append(sFirstName);
			ToastTips(sb.toString());
			return false;
		}else{
			// htmlEncode escapes characters such as < and & so the user's text stays character
			// data inside its element.
			reviewDetailSb.append(TextUtils.htmlEncode(firstName));
		}
		reviewDetailSb.append("</first_name>");
		
		reviewDetailSb.append("<last_name>");
		String lastName = editLastName.getText().toString().trim();
		reviewDetailSb.append(TextUtils.htmlEncode(lastName)).append("</last_name>");
		
		reviewDetailSb.append("<content>");
		String comments = editComments.getText().toString().trim();
		if(TextUtils.isEmpty(comments)){
			sb.append(sComments);
			ToastTips(sb.toString());
			return false;
		}else{
			reviewDetailSb.append(TextUtils.htmlEncode(comments));
		}
		reviewDetailSb.append("</content>");
		
		
		int guide = rtbGuide.getRatingScore();
		if(oneDay){
			// One-day output has the shape reviewDetails containing first_name, last_name, content
			// and a single rating holding the guide score.
			reviewDetailSb.append("<rating>").append(guide).append("</rating></reviewDetails>");
			sReviewDetail = reviewDetailSb.toString();
			return true;
		}
		
		// Multi-day output replaces the single rating with four rating elements, one for each bar.
		reviewDetailSb.append("<rating_tour_guide>").append(guide).append("</rating_tour_guide>");
		reviewDetailSb.append("<rating_accommodation>").append(rtbAccommodation.getRatingScore()).append("</rating_accommodation>");
		reviewDetailSb.append("<rating_transportation>").append(rtbTransportation.getRatingScore()).append("</rating_transportation>");
		reviewDetailSb.append("<rating_itinerary>").append(rtbItinerary.getRatingScore()).append("</rating_itinerary>");
		
		reviewDetailSb.append("</reviewDetails>");
		sReviewDetail = reviewDetailSb.toString();
		return true;
	}
	
	  
	  
	  private void ToastTips(String tips){
		  Toast.makeText(this, tips, Toast.LENGTH_LONG).show();
	  }
	  
	  @Override
	  public boolean onTaskSucceed(int taskId, String... args){
		 // The dialog appears only when the base class accepts the result; otherwise false is
		 // returned.
		 if(super.onTaskSucceed(taskId, args)){
			 new AlertDialog.Builder(this).setMessage(successTips).setPositiveButton("OK", new DialogInterface.OnClickListener(){
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					PostReviewActivity.this.finish();
				}
			}).show();
			 return true;
		 }
		return false;
	  }
}
