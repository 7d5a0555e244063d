/*
 * Shows a confirmation screen for a lost or stolen article complaint, lets the user edit the
 * personal details and add more articles, and then submits everything. onCreate reads a
 * MobileComplaintDto, the list of article types and a first selected article from the launching
 * Intent. The edit dialog writes back into that same MobileComplaintDto, and the add-article
 * dialog appends to selectedArticleList. Confirming runs uploadMobileComplaintDataAsyncTask, which
 * sends the details and a JSON array of articles in one SOAP call off the UI thread.
 * FileUploadTask posts the attached photos only when a complaint number comes back, and
 * ShowComplaintNumber opens only when all of those uploads succeed.
 */
package com.info.neighbourhoodfirst;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.info.adapter.ArticleAdapter;
import com.info.comman.ParameterUtil;
import com.info.dbHandl.TownCityAccessFunction;
import com.info.dto.ArticleTypeDataWrapper;
import com.info.dto.ArticleTypeDto;
import com.info.dto.MobileComplaintDto;
import com.info.dto.SelectedArticleDto;
import com.info.dto.TownCityDto;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserException;

public class ShowArticleDetailActivity extends DashBoard  {

    LinearLayout mLayout;
    Toolbar mToolbar;
	TextView  txtDate,txtTime,txtName,txtFather,txtAddress,txtEmail,txtContact,txtLocation,txtCategory,txtSno,txtArticleLable,txtArticleType,txtArticleNo,txtOtherDetial,txtOtherLable,txtmessage,txtarticlelable;
	TableRow rowOtherItem;
	 /**
	  * Date and time the pickers currently show. mMonth is zero-based, as Calendar gives it, and
	  * updateDisplay formats these values into strDate and strTime.
	  */
	 private int mYear;
	 private int mMonth;
	 private int mDate;
	 private int mHour;
	 private int mMinute;
    /**
     * Today's date, captured once by initializeCurrentDate. The date listener rejects any picked
     * date later than this.
     */
    private int cYear;
    private int cMonth;
    private int cDate;
    
    Dialog editGeneralDetailDialog;
     
	Button btnAddMoreItem,btnConfurm,btnEditPersonalDetailDialog,btnCancl,btnSav,btnUploadImage;
	Button  btnDate,btnTime,btnarticletype,btnCloseButton,btnSubmit,btnCancel,btnClose;
	EditText edtName,edtFatherName,edtAddress,edtEmailID,edtContact,edtLocation,edtDate,edtTime	,edtOther,edtArticleNo,edtIMEI;
	RadioButton radLost,radTheft;
	Date date;
	 TownCityAccessFunction towncityaccessFunction=null;
	/**
	 * Town record loaded for CommonUtilities.TOWNCITY_ID. Its name fills the add-article dialog
	 * message, and its alias is sent as the ComplainFrom parameter.
	 */
	TownCityDto towndto;
	/**
	 * Container holding one view per entry of selectedArticleList. It is cleared and refilled
	 * after each added article.
	 */
	LinearLayout lstSelectedArticles;

    /**
     * Request code passed to requestPermissions for the camera and matched in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CAMERA = 0;
	TableLayout mainLayout;
	/**
	 * Identifies the camera capture result in onActivityResult.
	 */
	public static final int REQUEST_Camera_ACTIVITY_CODE=147;
	public static final int REQUEST_Gallery_ACTIVITY_CODE=149;

	/**
	 * Complaint header passed in by the launching screen. The edit dialog overwrites its fields
	 * and uploadComplainData reads them, so the display and the upload both use this one object.
	 */
	MobileComplaintDto mobileComplaintDto;
	/**
	 * ImageNameBefore is the file name reserved when the camera starts. It is copied to
	 * ImageNameAfter only after a successful capture. The save button attaches ImageNameAfter to
	 * the new article and then resets it to empty, so the next article starts without a photo.
	 */
	String imagenamesforsp="", ImageNameBefore="",ImageNameAfter="";
	String billImageName;


	NodeList nodes;
	Document doc;

	private static final String NAMESPACE = "http://service.example/";
	private static final String URL = "http://service.example/ComplaintService.asmx?WSDL";
	/**
	 * The SOAP action is the namespace followed by METHOD_NAME; .NET-style services match the two
	 * when dispatching the call.
	 */
	private  String SOAP_ACTION = "http://service.example/InsertLostTheftMobile_MultipleArticles";

	public static final int REQUEST_CAMERA_VIDEO = 0;
    private  String METHOD_NAME = "InsertLostTheftMobile_MultipleArticles";
    ArticleAdapter articleAdapter;
    ProgressDialog pg;
    /**
     * Articles in the complaint, in display and upload order. onCreate seeds it with the article
     * from the Intent, and the save button appends to it.
     */
    ArrayList<SelectedArticleDto> selectedArticleList ;
    /**
     * Article types from the Intent. articleType holds their names at the same positions, and the
     * picker relies on that to map a clicked name back to its id and labels.
     */
    ArrayList<ArticleTypeDto>articleList;
    public static final int  REQUEST_CAMERA_PERMISSION = 1;
	private static final String TAG ="CaptureNowActivity Permission";
	 ArrayList<String>articleType=new ArrayList<String>();
	 ImageView imgBill;
	Dialog spinnerDialog,spinnerDialog1;
	String strArticleNo,strFatherName,strOther,articletxt="",msg="";
	static final int DATE_DIALOG_ID = 0;
     static final int TIME_DIALOG_ID = 1;
     /**
      * Image names collected for FileUploadTask after the complaint is accepted. Empty names are
      * skipped there.
      */
     ArrayList<String>articleImages=new ArrayList<String>();
	/**
	 * Number returned by the server, or the marker "fail", which both async tasks test for.
	 */
	String complaintNumber,msg1;
     /**
      * Order matters here. The current date is captured before any picker can open. The Intent
      * extras are read before setPersonalDetailSection uses mobileComplaintDto. articleType is
      * built from articleList before any picker dialog indexes it. The extras MobileComplaintDto,
      * ArticleTypeDataWrapper and selectedDto are all dereferenced without a null check, so the
      * Intent must carry them. Selected articles are rendered by calling ArticleAdapter.getView
      * for each position and adding the views to a LinearLayout, not by binding a ListView.
      */
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // Window features must be requested before setContentView; the custom Toolbar below
         // carries the title instead.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         
         this.setContentView(R.layout.show_complaint_data_in_dialog);
         mToolbar =findViewById(R.id.toolbar);
         setSupportActionBar(mToolbar);
         ActionBar ab=getSupportActionBar();
         ab.setDisplayShowTitleEnabled(false);
        TextView toolbarTitle=mToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Confirmation");
         
             initializeCurrentDate();
            
          
             towncityaccessFunction=new TownCityAccessFunction(this);
	 		towndto=new TownCityDto();
	 		towndto=towncityaccessFunction.getAllTownDtoData(CommonUtilities.TOWNCITY_ID);
	           mobileComplaintDto=(MobileComplaintDto)getIntent().getExtras().getSerializable("MobileComplaintDto");
				billImageName=mobileComplaintDto.getBillImageName();
			articleAdapter = new ArticleAdapter(ShowArticleDetailActivity.this,null);
	        selectedArticleList=new  ArrayList<SelectedArticleDto>();
	      ArticleTypeDataWrapper articleTypeDataWrapper=(ArticleTypeDataWrapper)getIntent().getSerializableExtra("ArticleTypeDataWrapper");
	      articleList=articleTypeDataWrapper.getArticleTypes();
	      SelectedArticleDto selectedDto=(SelectedArticleDto) getIntent().getSerializableExtra("selectedDto");
	      // The first article is added here, and the shown code never removes entries, so the list
	      // holds at least one article when Confirm is pressed.
	      selectedArticleList.add(selectedDto);
	      Log.e("at show activity articlelist size", ""+articleList.size());
	      Log.e("articledto data:", "articledto data:");
		  Log.e("articledto", selectedDto.getArticleTypeName());
	      Log.e("articledto data:", selectedDto.getArticleNumber());
	      Log.e("articledto data:", ""+selectedDto.getArticleTypeid());	
	      // Builds the names in the same order as articleList, so index i in one list matches
	      // index i in the other.
	      for(int i=0;i<articleList.size();i++)
	      {
	    	  articleType.add(articleList.get(i).getArtivleName());
	      }
	            lstSelectedArticles=(LinearLayout)findViewById(R.id.lstArticleItems);
	            txtSno=(TextView)findViewById(R.id.txtSno);
	         	 txtOtherDetial=(TextView)findViewById(R.id.txtOtherDetial);
				txtArticleType=(TextView)findViewById(R.id.txtArticleType);
		       	txtArticleNo=(TextView)findViewById(R.id.txtArticleNo);
	             txtName=(TextView)findViewById(R.id.txtName);
	            txtFather=(TextView)findViewById(R.id.txtFatherName);
	            txtAddress=(TextView)findViewById(R.id.txtAddress);
	            txtContact=(TextView)findViewById(R.id.txtContact);
	            txtEmail=(TextView)findViewById(R.id.txtEmailID);
	            txtDate=(TextView)findViewById(R.id.txtDate);
	            txtTime=(TextView)findViewById(R.id.txtTime);
	            txtCategory=(TextView)findViewById(R.id.txtCategory);
	            txtLocation=(TextView)findViewById(R.id.txtLocation);
	            mainLayout=(TableLayout)findViewById(R.id.tableArticleTypeItems);
		       
	        	articleAdapter=new ArticleAdapter(getApplicationContext(), selectedArticleList);
	        	txtSno.setText("1");
				setPersonalDetailSection();				

		    	btnAddMoreItem=(Button)findViewById(R.id.btnAddMoreItem);
		    	btnConfurm=(Button)findViewById(R.id.btnConfurm);
		    	btnEditPersonalDetailDialog=(Button)findViewById(R.id.btnEditGeneralDetail);
		    	btnEditPersonalDetailDialog.setOnClickListener(new showDialogButtonClick());	
		    	btnAddMoreItem.setOnClickListener(new showDialogButtonClick());	   		   
		    	btnConfurm.setOnClickListener(new showDialogButtonClick());    	
		        articleAdapter=new ArticleAdapter(getApplicationContext(), selectedArticleList);
		     	
		     	Log.e("List size.................", ""+selectedArticleList.size());
				  // Passing null as convertView makes the adapter build a fresh view for each
				  // position.
				  for(int i=0;i<articleAdapter.getCount();i++){
			    View v = articleAdapter.getView(i, null, null);
				    lstSelectedArticles.addView(v);
				  }

     }//end of oncreate

	/**
	 * set personal detail simple section values
	 */
	public void setPersonalDetailSection(){
		          txtName.setText(mobileComplaintDto.getName());
	            txtFather.setText(mobileComplaintDto.getFatherName());
	            txtAddress.setText(mobileComplaintDto.getAddress());
	            txtContact.setText(mobileComplaintDto.getPhoneno());
	            txtEmail.setText(mobileComplaintDto.getEmailAddress());
	            txtDate.setText(mobileComplaintDto.getDate());
	            txtTime.setText(mobileComplaintDto.getTime());
	            txtCategory.setText(mobileComplaintDto.getCategory());
	            txtLocation.setText(mobileComplaintDto.getLocation());	
	}

	/**
	 * add more item button on click show add more item dialog
	 */
	public void addMoreItemDialog(){		
		// Opens a full-screen dialog for one more article: the type picker, the number and other
		// fields, an optional photo, and Save, Cancel and Close. Every widget field is reassigned
		// from this dialog each time it opens. As a result, ShowArticleDailog, checkValidation,
		// onActivityResult and requestCameraPermission all work on the dialog currently open. The
		// "savecity" preferences are read with "state" and "city" as defaults.
		SharedPreferences preference=getSharedPreferences("savecity", Context.MODE_APPEND);
		String stateNameId=preference.getString("stateName","state");
		String cityNameId=preference.getString("cityName","city");
			    spinnerDialog=new Dialog(ShowArticleDetailActivity.this,android.R.style.Theme_Black_NoTitleBar_Fullscreen); 
			  spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    spinnerDialog.setContentView(R.layout.add_more_article_dialog);
			      spinnerDialog.show();
			     spinnerDialog.setCancelable(true);
			    spinnerDialog.setCanceledOnTouchOutside(true);
			    TextView txtDialogTitle=(TextView)spinnerDialog.findViewById(R.id.txtdialogtitle);
			    txtDialogTitle.setText("Choose More Article");
			    // mLayout becomes the Snackbar anchor for permission messages. It is set only
			    // here, and the camera path is reached from this dialog's upload button, so it is
			    // in place by then.
			    mLayout=(LinearLayout)spinnerDialog.findViewById(R.id.dialog_layout);
			    rowOtherItem=(TableRow)spinnerDialog.findViewById(R.id.rowOtherItem);
			    txtArticleLable=(TextView)spinnerDialog.findViewById(R.id.txtArticleNoLable);
			    
			    btnCloseButton=(Button)spinnerDialog.findViewById(R.id.btnClose);
			    txtOtherLable=(TextView)spinnerDialog.findViewById(R.id.txtOtherLable);
			    txtmessage=(TextView)spinnerDialog.findViewById(R.id.txtmessage);
			    txtmessage.setText("Lost Article/Document  in "+towndto.getTownCityName());
			     edtArticleNo=(EditText)spinnerDialog.findViewById(R.id.edtArticleNo);
			    edtOther=(EditText)spinnerDialog.findViewById(R.id.edtOther);
			    imgBill=(ImageView)spinnerDialog.findViewById(R.id.imgBill);
			    btnarticletype=(Button)spinnerDialog.findViewById(R.id.btnarticletype);		
			    btnSav=(Button)spinnerDialog.findViewById(R.id.btnSave);
			    btnCancl=(Button)spinnerDialog.findViewById(R.id.btnCancle);
			    btnClose=(Button)spinnerDialog.findViewById(R.id.btnClose);
			    btnUploadImage=(Button)spinnerDialog.findViewById(R.id.btnUploadImage);
			    btnUploadImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						showCamera();
					}
				});			   
			    btnarticletype.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(articleList.size()>0){
						ShowArticleDailog("Select Lost Article/Document");
						}
						
					}
				});
			    btnSav.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						 // Fields are copied into strArticleNo and strOther before checkValidation
						 // runs, because it inspects these fields rather than the EditTexts.
						 strArticleNo=edtArticleNo.getText().toString().trim();
						 strOther=edtOther.getText().toString().trim();
						if(checkValidation()){	
							// The new article takes the type chosen in ShowArticleDailog and the
							// photo from the last successful capture, which may be an empty name.
							SelectedArticleDto dto=new  SelectedArticleDto();
						dto.setArticleNumber(strArticleNo);					
						dto.setOtherField1(strOther);
						dto.setArticleTypeName(articleName);
						dto.setArticleTypeid(articleIdAtDialog);
						dto.setDocImageName(ImageNameAfter);
						selectedArticleList.add(dto);
						ImageNameAfter="";
						articleAdapter=new ArticleAdapter(getApplicationContext(), selectedArticleList); 							 							  	
				     	Log.e("List size.................", ""+selectedArticleList.size());
				     	// The whole list is rebuilt rather than one view appended, so the view
				     	// order always follows selectedArticleList.
				     	lstSelectedArticles.removeAllViews();
						  for(int i=0;i<articleAdapter.getCount();i++){
						    View itemView = articleAdapter.getView(i, null, null);
						    lstSelectedArticles.addView(itemView);}
						spinnerDialog.dismiss();
						spinnerDialog.cancel();
						}else{
							// message was set by checkValidation to describe the first rule that
							// failed.
							CommanFunction.AboutBox(message, ShowArticleDetailActivity.this);
						}

					
						}
				});
			    btnCancl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						spinnerDialog.dismiss();
					}
				});
			    btnClose.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						spinnerDialog.dismiss();
					}
				});
			  
		}

	
	/**
	 * this function check articlenumber and other field validation
	 * @return
	 */
	public boolean checkValidation() {
		// The rules are checked in order. First, a type must be chosen, which is detected by the
		// button no longer showing "---Select---". For type names containing "ATM" or "Mobile",
		// both the number and the other field must be non-empty; for any other type, only the
		// number is required. On failure the alert text is stored in message and false is
		// returned. For example, a "Mobile" type with a number but a blank other field fails,
		// while the same input for a type without those words passes.
		if(btnarticletype.getText().toString().trim().equals("---Select---")){
			 message="Please Select Article/Document Type";
			return false;
		}
		else if(articleName.contains("ATM")||articleName.contains("Mobile"))
		{
			Log.e("atm vale if me", "atm vale if me");
			if(strArticleNo.equalsIgnoreCase("") || strOther.equalsIgnoreCase("")) {
				message ="Plese Enter Above Fields";
				return false;
			}
			else{
				return true;
			}
	}
		else{
			if(strArticleNo.equalsIgnoreCase("")){
				message ="Plese Enter Above Fields";
				return false;
			}else{
				return true;			
				}	
	}		
	}
	
	/**
	 * dynamically add rows in table of an simple Article type value
	 */
	
	public void addRows()
	{
		
		// For each selected article, adds two rows to mainLayout. The first row holds the serial
		// number and the type name; the second holds the article number and the other field. Both
		// text columns use weight 1 so the text spreads across the row. Rows are appended without
		// clearing, so a second call lists every article again. The comma view txt1 is made
		// visible only when articletxt contains ATM or Mobile.
		Log.e("add row method start", "add row method start");
		for(int i=0;i< selectedArticleList.size();i++)
		{
					TextView txt1=new TextView(this);
					txt1.setText(",");
					txt1.setTextColor(Color.BLACK);
					txt1.setTextSize(20);
					txt1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
					txt1.setText(",");
					txt1.setVisibility(View.GONE);
					if(articletxt.contains("ATM")||articletxt.contains("Mobile"))
					{
						txt1.setVisibility(View.VISIBLE);
					}
					TableRow trData1=new TableRow(this);
					trData1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));					
					TextView txt=new TextView(this);
					txt.setText(selectedArticleList.get(i).getArticleTypeName());
					txt.setTextColor(Color.BLACK);
					txt.setTextSize(20);
					txt.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT,1));		
					
					TextView txtsr=new TextView(this);
					txtsr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
					txtsr.setTextColor(Color.BLACK);
					txtsr.setPadding(0, 0, 5, 0);
					txtsr.setTextSize(18);
					// Serial numbers start at 1, so the third article shows "3".
					txtsr.setText(""+(i+1));
					trData1.addView(txtsr);
					trData1.addView(txt);		
					
						TableRow trData=new TableRow(this);
					trData.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
					trData.setPadding(2, 2, 2, 2);
					TextView txtno=new TextView(this);
					txtno.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT,1));					
					txtno.setTextColor(Color.BLACK);
					txtno.setPadding(0, 0, 20, 0);
					txtno.setTextSize(18);					
					txtno.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
					txtno.setText(selectedArticleList.get(i).getArticleNumber());
					
					
					TextView txtother=new TextView(this);
					txtother.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT,1));				
					txtother.setTextColor(Color.BLACK);
					txtother.setGravity(Gravity.LEFT);
					txtother.setText(selectedArticleList.get(i).getOtherField1());
					txtother.setPadding(5, 0, 0, 0);
					txtno.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
					txtother.setTextSize(18);					
					trData.addView(txtno);
					trData.addView(txtother);	
					  mainLayout.addView(trData1,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));	
					  mainLayout.addView(trData,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));	
		}
		Log.e("add row method end", "add row method end");
		
	}
	
	/**
	 * Type name and id picked in ShowArticleDailog. The add-article save button reads them when it
	 * builds the new entry.
	 */
	String articleName;
	int articleIdAtDialog;
	/**
	 * Show article type dialog
	 * @param label
	 */
	public void ShowArticleDailog(final String label) {
		
				// Lists the names in articleType. A click reads the same position in articleList
				// for the id and both field labels, which relies on onCreate building the two
				// lists in the same order. It writes articleName, articleIdAtDialog, the labels
				// and the button text into the add-article dialog, so addMoreItemDialog must
				// already have bound those views.
				spinnerDialog1 = new Dialog(ShowArticleDetailActivity.this);
				spinnerDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				spinnerDialog1.setContentView(R.layout.spinercustom);
				spinnerDialog1.show();
				spinnerDialog1.setCancelable(true);
				spinnerDialog1.setCanceledOnTouchOutside(true);
				TextView txtDialog=(TextView)spinnerDialog1.findViewById(R.id.txtdialogtitle);
				txtDialog.setText("Fill Article Detail");
				final ListView lst=(ListView)spinnerDialog1.findViewById(R.id.spinneritemlist);
				// Same view as txtDialog, so the label argument replaces the title set just above.
				TextView txtDialogTitle=(TextView)spinnerDialog1.findViewById(R.id.txtdialogtitle);
				txtDialogTitle.setText(label);
				ArrayAdapter<String> a=new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_style,articleType);
	        	
				lst.setAdapter(a);				
				lst.setOnItemClickListener(new OnItemClickListener(){
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					 articleName=articleType.get(position) ;
						
					 articleIdAtDialog=articleList.get(position).getArtivleid();
					 String label1=articleList.get(position).getLable1();
					 String label2=articleList.get(position).getLable2();
					 Log.e("=========","===label1====="+articleList.get(position).getLable1());
					 Log.e("=========", "===label2=====" +articleList.get(position).getLable2());
					 txtArticleLable.setText(label1);
					 txtOtherLable.setText(label2);		
					 rowOtherItem.setVisibility(View.VISIBLE);
					 // Mobile types cap the other field at 18 characters and replace the server
					 // labels with fixed ones; every other type allows up to 100 characters.
					 // setFilters replaces any earlier filter, so switching types within one
					 // dialog resets the limit.
					 if(articleName.contains("Mobile") )
					{
						InputFilter[] FilterArray = new InputFilter[1];
						FilterArray[0] = new InputFilter.LengthFilter(18);
						edtOther.setFilters(FilterArray);
						txtArticleLable.setText("IMEI / ESN No.");
					 txtOtherLable.setText("Lost Mobile No.");	
					 rowOtherItem.setVisibility(View.VISIBLE);
					}else{
						InputFilter[] FilterArray = new InputFilter[1];
						FilterArray[0] = new InputFilter.LengthFilter(100);
						edtOther.setFilters(FilterArray);
					}
					
					 // checkValidation treats this change of button text away from the placeholder
					 // as a type being chosen.
					 btnarticletype.setText(articleName);
					 spinnerDialog1.dismiss();
					}
				});

	}

	/**
	 * upload complaint data soap method
	 * @return
	 */
	public  String uploadComplainData() {
		// Builds one SOAP request from the complaint header fields and the articles as a JSON
		// string, calls the service synchronously, and returns the raw response text. The call
		// blocks on the network, so it is run from
		// uploadMobileComplaintDataAsyncTask.doInBackground. It returns "fail" when the call
		// throws an IOException or XmlPullParserException.
		Log.e("image name before line call to  upload image",  mobileComplaintDto.getBillImageName());
		 SoapObject Request = new SoapObject(NAMESPACE,METHOD_NAME);
		 PropertyInfo Name = new PropertyInfo();
		Name.setName(ParameterUtil.Name);
		Name.setValue(mobileComplaintDto.getName());
		 Request.addProperty(Name);
		 PropertyInfo FatherName = new PropertyInfo();
		 FatherName.setName(ParameterUtil.FatherName);
		 FatherName.setValue(mobileComplaintDto.getFatherName());
		 Request.addProperty(FatherName);
		 PropertyInfo Address = new PropertyInfo();
		 Address.setName(ParameterUtil.Address);
		 Address.setValue(mobileComplaintDto.getAddress());
		 Request.addProperty(Address);
		 
		 PropertyInfo PhoneNo = new PropertyInfo();
		 PhoneNo.setName(ParameterUtil.PhoneNo);
		 PhoneNo.setValue(mobileComplaintDto.getPhoneno());	
		Request.addProperty(PhoneNo);
		 PropertyInfo ComplainFrom = new PropertyInfo();
		 ComplainFrom.setName(ParameterUtil.ComplainFrom);
		 // ComplainFrom takes the town alias from towndto, not a field of the complaint.
		 ComplainFrom.setValue(towndto.getTownCityAlias());	
		Request.addProperty(ComplainFrom);
		 PropertyInfo LostTheftLocation = new PropertyInfo();
		 LostTheftLocation.setName(ParameterUtil.LostTheftLocation);
		 LostTheftLocation.setValue(mobileComplaintDto.getLocation());		 
		Request.addProperty(LostTheftLocation);		
		// Date and time are sent as one value joined by a space, in whatever text form the DTO
		// holds them, for example the picker's MM/dd/yyyy and hh:mm a output.
		String lostTheftdatetime=mobileComplaintDto.getDate()+" "+mobileComplaintDto.getTime();
	 	 PropertyInfo LostTheftdatetime = new PropertyInfo();
		 LostTheftdatetime.setName(ParameterUtil.LostTheftdatetime);
		 LostTheftdatetime.setValue(lostTheftdatetime);
		 Request.addProperty(LostTheftdatetime);
		  PropertyInfo UserId = new PropertyInfo();		
		 UserId.setName(ParameterUtil.UserId);
		 UserId.setValue(mobileComplaintDto.getUserId());
		Request.addProperty(UserId);
		 PropertyInfo Townid = new PropertyInfo();
		 Townid.setName(ParameterUtil.towncityid);
		 Townid.setValue(mobileComplaintDto.getTownCityId());
		Request.addProperty(Townid);
		 PropertyInfo ComplainType= new PropertyInfo();
		 ComplainType.setName(ParameterUtil.ComplainType);
		 ComplainType.setValue(mobileComplaintDto.getCategory());
		Request.addProperty(ComplainType);	 		 
		 PropertyInfo EmailId= new PropertyInfo();
		 EmailId.setName(ParameterUtil.EmailId);
		 EmailId.setValue(mobileComplaintDto.getEmailAddress());
		Request.addProperty(EmailId);
		 PropertyInfo SenderImeino= new PropertyInfo();
		 SenderImeino.setName(ParameterUtil.SenderImeino);
		 SenderImeino.setValue(mobileComplaintDto.getImeiNo());
			Request.addProperty(SenderImeino);
		JSONObject innerJO = null;
		// Each article becomes an object with the keys ArticleTypeId, ArticleNo, SimNo_Other,
		// ImageName and articleTypeName, in list order. A JSONException ends the loop, and the
		// array keeps the articles already added.
		JSONArray jsonarr=new JSONArray();
		try{
            for (int i = 0; i < selectedArticleList.size(); i++) {
                innerJO = new JSONObject();
                innerJO.put("ArticleTypeId",  selectedArticleList.get(i).getArticleTypeid());
                innerJO.put("ArticleNo", selectedArticleList.get(i).getArticleNumber());
                innerJO.put("SimNo_Other", selectedArticleList.get(i).getOtherField1());
                innerJO.put("ImageName",  selectedArticleList.get(i).getDocImageName());
                innerJO.put("articleTypeName", selectedArticleList.get(i).getArticleTypeName());
                jsonarr.put(innerJO);
            }}catch (Exception e){
        	Log.e("Problem IN DOWNLOADING" , e+"");        	
        }			
		PropertyInfo paraJsonArray= new PropertyInfo();
		paraJsonArray.setName(ParameterUtil.ArticleJson);
		// The array is sent as its JSON text, so the service receives one string parameter, not
		// nested SOAP elements.
		paraJsonArray.setValue(String.valueOf(jsonarr));			
		Request.addProperty(paraJsonArray);		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // The dotNet flag makes ksoap2 encode the envelope the way .NET web services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        String result="fail";
        try {                
                androidHttpTransport.call(SOAP_ACTION, envelope);
                Log.e("Response", "IN TRY");
                // The response is expected to be a primitive whose text is itself JSON;
                // parseResponse reads it later.
                SoapPrimitive response1 = (SoapPrimitive) envelope.getResponse();
                result = response1.toString();
                Log.e("Response", "" +result);
            } catch (IOException e) {
                Log.e("IOException", e.toString());
            } catch (XmlPullParserException e) {
                Log.e("Exception", e.toString());

            }
        return result;
	}	
	/**
	 * Reads the "Result" value from a JSON object. Any parse failure yields an empty string,
	 * including the "fail" text from uploadComplainData or a missing key; the caller then turns
	 * that empty string back into "fail".
	 */
	public String parseResponse(String result){
		String complaintNumber="";	
		try{
			JSONObject jobject= new JSONObject(result);
			 complaintNumber= jobject.getString("Result");
			 }catch(Exception e){
		}
		return complaintNumber;	
		
	}
	/**
	 * Reserves a new image file name, points the camera at that file, and starts the capture with
	 * REQUEST_Camera_ACTIVITY_CODE. From API 21 the file is shared through a FileProvider content
	 * URI under the authority given here; older versions get a plain file URI. The name stays in
	 * ImageNameBefore until onActivityResult confirms the capture.
	 */
	public void TacPicture(){
	      Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		  ImageNameBefore =CommanFunction.CreateImageName();
		imagenamesforsp=ImageNameBefore;
Uri mImageUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			File file = CommanFunction.getFileLocation(this, ImageNameBefore);
			mImageUri = FileProvider.getUriForFile(this, "com.info.neighbourhoodfirst.provider", file);
		} else {
			mImageUri = Uri.fromFile(CommanFunction.getFileLocation(this, ImageNameBefore));

		}


			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);

			takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			// 1024 * 1024 gives a size limit of 1048576 bytes, passed as a string.
			takePictureIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, Integer.toString(1024 * 1024));
	    	startActivityForResult(takePictureIntent,REQUEST_Camera_ACTIVITY_CODE);
	    }
	    /**
	     * On a successful capture, the reserved name is accepted as the article photo. The saved
	     * file is then decoded at reduced size and shown as a 100 by 100 thumbnail in the
	     * add-article dialog. A cancelled capture leaves ImageNameAfter as it was. Any failure
	     * while decoding or showing the image is swallowed, but by then the name has already been
	     * accepted.
	     */
	    @Override
		protected void onActivityResult(int requestCode, int resultCode,
		Intent imageReturnedIntent) { 
			super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		  switch(requestCode) { 
			  case REQUEST_Camera_ACTIVITY_CODE:
				if(resultCode == RESULT_OK){
					try{
						Toast.makeText(ShowArticleDetailActivity.this, "Picture is  taken", Toast.LENGTH_SHORT).show();					
					ImageNameAfter=ImageNameBefore;
					Log.e("image name after taken", ImageNameAfter);
					Bitmap b=	decodeUriSmall(Uri.fromFile(CommanFunction.getFileLocation(this,ImageNameAfter)));		
					Bitmap bmp=scaleBitmap(b, 100.0f, 100.0f);
					imgBill.setImageBitmap(bmp);					
					imgBill.setVisibility(View.VISIBLE);
					}catch(Exception e){
						
					}

				}
			
		}
}
	  /**
	   * set selected picture resolution for image
	   * @param selectedImage
	   * @return
	   * @throws FileNotFoundException
	   */
	  private Bitmap decodeUriSmall(Uri selectedImage) throws FileNotFoundException {
	    // Decodes the image in two passes: first only its bounds, then the pixels. inSampleSize is
	    // the largest power of two for which both halved sides stay at or above 90 pixels. For
	    // example, 4000 by 3000 is halved five times and stops at 125 by 93, because 62 would fall
	    // below 90, giving scale 32. Any exception is printed and null is returned.
	    try {
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
	        o.inJustDecodeBounds = true;
	        InputStream in = getContentResolver().openInputStream(selectedImage);
	        BitmapFactory.decodeStream(in, null, o);
	        in.close();
	        final int REQUIRED_SIZE = 90;
	        int width_tmp = o.outWidth, height_tmp = o.outHeight;
	        int scale = 1;
	    	while (true) {
	            if (width_tmp / 2 < REQUIRED_SIZE
	               || height_tmp / 2 < REQUIRED_SIZE) {
	                break;
	            }
	            width_tmp /= 2;
	            height_tmp /= 2;
	            scale *= 2;
	        }
	        
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize = scale;
	        in = getContentResolver().openInputStream(selectedImage);
	        Bitmap b = BitmapFactory.decodeStream(in, null, o2);
	        in.close();
	        return b;
	    } catch (Exception e) {
			e.printStackTrace();
		}
		return null;
		}
	  /**
	   * rescale the stored image to 300x300 and save it back under the same name
	   * @param path
	   */
	  public void getfile(String path){
	    	// If the file cannot be decoded, scaling throws before the delete runs, so the
	    	// original file is kept. Otherwise the file is deleted first so that
	    	// CommanFunction.saveBitmap writes a fresh file under the same name. The 300 by 300
	    	// target ignores the aspect ratio, so a 400 by 200 photo is stretched vertically.
	    	// Missing files are left alone, and any exception is ignored.
	    	try{
	    	  File f =CommanFunction.getFileLocation(getApplicationContext(), path);
			if(f.exists()){
				Bitmap bp=BitmapFactory.decodeFile(f.getAbsolutePath());
				 bp=Bitmap.createScaledBitmap(bp, 300, 300, true);
			   f.delete();
			  CommanFunction.saveBitmap(bp, getApplicationContext(), path);
			}
	    	}catch(Exception e){
				
			}
	    }
	  /**
	   * Scales each axis independently, so the aspect ratio is not kept. For example, a 400 by 200
	   * source scaled to 100 by 100 uses factors 0.25 and 0.5. A null source, such as a failed
	   * decodeUriSmall result, returns null.
	   */
	  public static Bitmap scaleBitmap(Bitmap source, float newWidth, float newHeight) 
	    {
	        if (source == null) {
	            return null;
	        }
	       
	        float scaleX = newWidth / source.getWidth();
	        float scaleY = newHeight / source.getHeight();
	        
	        Matrix m = new Matrix();
	        m.postScale(scaleX, scaleY);
	       
	        Bitmap scaledBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(),source.getHeight() , m, true);
	        return scaledBitmap;
	    }	
	
	
	/**
	 * Edit General Detail button click dialog
	 * @param label
	 */
String message;	
	/**
	 * Opens the general-detail editor, prefilled from mobileComplaintDto, and routes every button
	 * to one onEditDialogButtonClick dispatcher. The label argument becomes the title, replacing
	 * the text set a few lines earlier. The edit fields are activity fields, so the date and time
	 * listeners write into whichever editor was opened last.
	 */
	public void editBasicDetailDialog(String label) {
		

						editGeneralDetailDialog = new Dialog(ShowArticleDetailActivity.this);
						editGeneralDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						editGeneralDetailDialog.setContentView(R.layout.edit_basic_detail_for_lost_article);
						editGeneralDetailDialog.show();
						editGeneralDetailDialog.setCancelable(true);
						editGeneralDetailDialog.setCanceledOnTouchOutside(true);
						TextView txtDialog=(TextView)editGeneralDetailDialog.findViewById(R.id.txtdialogtitle);
						txtDialog.setText("Fill Article Detail");
						Log.e("Article type list size", ""+articleType.size());
						radLost=(RadioButton)editGeneralDetailDialog.findViewById(R.id.radLost);
						radTheft=(RadioButton)editGeneralDetailDialog.findViewById(R.id.radTheft);
						edtContact=(EditText)editGeneralDetailDialog.findViewById(R.id.edtContact);
						edtDate=(EditText)editGeneralDetailDialog.findViewById(R.id.edtDate);
						txtarticlelable=(TextView)editGeneralDetailDialog.findViewById(R.id.txtarticlelable);
						edtIMEI=(EditText)editGeneralDetailDialog.findViewById(R.id.edtIMEINo);
						edtLocation=(EditText)editGeneralDetailDialog.findViewById(R.id.edtLocation);
						edtName=(EditText)editGeneralDetailDialog.findViewById(R.id.edtName);
						edtFatherName=(EditText)editGeneralDetailDialog.findViewById(R.id.edtFatherName);
						edtAddress=(EditText)editGeneralDetailDialog.findViewById(R.id.edtAddress);
						edtTime=(EditText)editGeneralDetailDialog.findViewById(R.id.edtTime);
						edtEmailID=(EditText)editGeneralDetailDialog.findViewById(R.id.edtEmailID);
						btnSubmit=(Button)editGeneralDetailDialog.findViewById(R.id.btnSubmit);
						btnCancel=(Button)editGeneralDetailDialog.findViewById(R.id.btnCancel);
						btnClose=(Button)editGeneralDetailDialog.findViewById(R.id.btnClose);
						btnDate=(Button)editGeneralDetailDialog.findViewById(R.id.btnDate);
						btnTime=(Button)editGeneralDetailDialog.findViewById(R.id.btnTime);
						btnDate.setOnClickListener(new onEditDialogButtonClick());
						btnTime.setOnClickListener(new onEditDialogButtonClick());
						btnSubmit.setOnClickListener(new onEditDialogButtonClick());
						btnCancel.setOnClickListener(new onEditDialogButtonClick());
						btnClose.setOnClickListener(new onEditDialogButtonClick());						
						txtDialog.setText(label);
						ArrayAdapter<String> a=new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_style,articleType);
						setEditFormData();					
					
	}	
	/**
	 * set Personal or General Data For edit dialog
	 */
	public void setEditFormData(){
		 // Copies the stored values into the editor. The category selects a radio button
		 // case-insensitively, so "lost" and "LOST" both check Lost; any other value leaves both
		 // buttons unchecked.
		 edtName.setText(mobileComplaintDto.getName());
		 edtFatherName.setText(mobileComplaintDto.getFatherName());
		 edtAddress.setText(mobileComplaintDto.getAddress());
		 edtContact.setText(mobileComplaintDto.getPhoneno());
		 edtEmailID.setText(mobileComplaintDto.getEmailAddress());
         edtDate.setText(mobileComplaintDto.getDate());
         edtTime.setText(mobileComplaintDto.getTime());
         String category=mobileComplaintDto.getCategory();
         if(category.equalsIgnoreCase("Lost")){
        	 radLost.setChecked(true);
         }
         if(category.equalsIgnoreCase("Theft")){
        	 radTheft.setChecked(true);
         }
		 edtLocation.setText(mobileComplaintDto.getLocation());
	}
		/**
		 * Check Velidation for edit dialog
		 * @return
		 */
		public boolean checkDialogVelidation()
		{
			// Checks name, father name, address, contact, email presence, email format and
			// location, in that order. The first failure stores its text in message, moves focus
			// to that field, and returns false.
			if(edtName.getText().toString().equals(""))
			{
				message="Please Enter Name";
				edtName.requestFocus();
				return false;
			}else if(edtFatherName.getText().toString().equals("")){
				message="Please Enter Father Name";
				edtFatherName.requestFocus();
				return false;
			}
			else if(edtAddress.getText().toString().equals(""))
			{
				message="Please Enter Address";
				edtAddress.requestFocus();
				return false;
			}else if(edtContact.getText().toString().equals(""))
			{
			  message="Please Enter Contact Detail";
			  edtContact.requestFocus();
				return false;
			
			}else if(edtEmailID.getText().toString().equals(""))
			{
			 message="Email ID is Required";
			 edtEmailID.requestFocus();
				return false;	
			 
			}else if(!(eMailValidation(edtEmailID.getText().toString().trim()))){
				  message="Invalid Email ID";
				  edtEmailID.requestFocus();
					return false;  
			}			
			else if(edtLocation.getText().toString().equalsIgnoreCase(""))
			{
				  message="Please Enter Your Lost or Theft Location";
				  edtLocation.requestFocus();
					return false;
			}		
			else{
			return true;
			}		
		}
		/**
		 * get Dialog Data
		 */
    	String strName="",strEmailAddress="",strContact="",strCategory="",strLocation="",strCityId="",strAddress="",strComplaintNo="",strComplaintFrom="";		
		/**
		 * Copies the editor values into mobileComplaintDto, trimming each one. dateTime is
		 * computed from strDate and strTime as they stand before this method reloads them from the
		 * edit texts. If neither radio button is checked, strCategory keeps its previous value,
		 * which starts out empty. In the shown code it is called only after checkDialogVelidation
		 * passes.
		 */
		public void getDialogData(){
			String dateTime=createDateTimeInFormat(strDate, strTime);	
			 strName=edtName.getText().toString().trim();
			 strEmailAddress=edtEmailID.getText().toString().trim();
			 strAddress=edtAddress.getText().toString().trim();
			 strContact=edtContact.getText().toString().trim();
			 strLocation=edtLocation.getText().toString().trim();
			strFatherName=edtFatherName.getText().toString().trim();
			 if(radLost.isChecked()){
				strCategory="Lost";
			}
			 if(radTheft.isChecked()){
				strCategory="Theft";}			
			 strDate=edtDate.getText().toString().trim();
			 strTime=edtTime.getText().toString().trim();			 		
	        
	         mobileComplaintDto.setName(strName);
	         mobileComplaintDto.setFatherName(strFatherName);
			 mobileComplaintDto.setAddress(strAddress);	
			 mobileComplaintDto.setPhoneno(strContact);	
			 mobileComplaintDto.setLocation(strLocation);
			 mobileComplaintDto.setDateTime(dateTime);	
			 mobileComplaintDto.setDate(strDate);
			 mobileComplaintDto.setTime(strTime);
			 mobileComplaintDto.setCategory(strCategory);
			 mobileComplaintDto.setEmailAddress(strEmailAddress);
		
		}
		/**
		 * combined date/time value for the complaint; currently always returns an empty string
		 * @param strDate
		 * @param strTime
		 * @return
		 */
		public String createDateTimeInFormat(String strDate,String strTime)
		{
			String  dateTime=strDate+" "+strTime;
			SimpleDateFormat simpleDateFormat=new SimpleDateFormat("MM/dd/yyyy HH:mm a");

			return "";
		}
		
		/**
		 * fill personal detail views from the DTO
		 */
		public void fillPersonalDetailDto(){
            // Sets the same nine views from the same getters as setPersonalDetailSection.
            txtName.setText(mobileComplaintDto.getName());
            txtFather.setText(mobileComplaintDto.getFatherName());
            txtAddress.setText(mobileComplaintDto.getAddress());
            txtContact.setText(mobileComplaintDto.getPhoneno());
            txtEmail.setText(mobileComplaintDto.getEmailAddress());
            txtDate.setText(mobileComplaintDto.getDate());
            txtTime.setText(mobileComplaintDto.getTime());
            txtCategory.setText(mobileComplaintDto.getCategory());
            txtLocation.setText(mobileComplaintDto.getLocation());	
	}
	 
	 /**
	  * Text of the last picked date and time. updateDisplay formats it, and getDialogData reads it
	  * back from the edit texts.
	  */
	 String strDate="",strTime="";
	 
	/**
	 * Builds the pickers for the legacy showDialog ids. Activity caches each dialog after creating
	 * it, so the initial values passed here apply only the first time each picker is shown.
	 */
	protected Dialog onCreateDialog(int id) {
		
			switch (id) {
		         case DATE_DIALOG_ID:
		            return new DatePickerDialog(this, mdateListener, mYear,mMonth,mDate);
		         case TIME_DIALOG_ID:
		            // false selects the 12-hour picker, matching the hh:mm a text that
		            // updateDisplay writes.
		            return new TimePickerDialog(this, mtimeListener, mHour,mMinute,false);
		         default:
		            return null;
		      }
		      
		}
	  /**
	   * Builds both dates with the deprecated Date(year - 1900, month, day) constructor. It counts
	   * years from 1900 and months from 0, the same way the picker supplies them. A date after
	   * today shows an alert and keeps the previous selection. Today itself passes, because
	   * after() is strict.
	   */
	  private DatePickerDialog.OnDateSetListener mdateListener =new DatePickerDialog.OnDateSetListener() {
	        public void onDateSet(DatePicker view, int year, int month, int day) {

	        	Log.e("cdate object", "test");
				Date cdate=new Date(cYear-1900, cMonth, cDate);
				date=new Date(year-1900, month, day);
				Log.e("cdate object", cdate.toString());
				Log.e("mdate vala", date.toString());	
				Log.e("mdate,mMonth,mYear", day+","+month+","+year);
				if(date.after(cdate)){
					
					CommanFunction.AboutBox("Date Must Be Less then Or Equil Current Date", ShowArticleDetailActivity.this);
				}else{
				mDate = day;
				mYear = year;
				mMonth = month;
				updateDisplay();
				}					
				
	        }
	    };
	 /**
	  * Time has no upper-bound check, so a future time on today's date is accepted.
	  */
	 private TimePickerDialog.OnTimeSetListener mtimeListener = new TimePickerDialog.OnTimeSetListener() {
	        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	           mHour = hourOfDay;
	           mMinute = minute;
	           updateDisplay();
	        }
	     };
	     
	     /**
	      * Formats the picker state as strDate in MM/dd/yyyy and strTime in hh:mm a; in an English
	      * locale, hour 14 and minute 5 become "02:05 PM". Both values are then written into the
	      * edit dialog fields. The pickers are opened only from that dialog, so those fields exist
	      * when this runs.
	      */
	     private void updateDisplay() {
           		Date  d=new Date(mYear-1900, mMonth, mDate);
		        Date t=new Date();
		        // Only hour and minute are set on a Date for the current moment; its date part is
		        // never formatted.
		        t.setHours(mHour);
		        t.setMinutes(mMinute);	        
		        strTime=new SimpleDateFormat("hh:mm a").format(t);
		        strDate=new SimpleDateFormat("MM/dd/yyyy").format(d);
		        Log.e("Date", strDate);
		        edtDate.setText(strDate);
		        edtTime.setText(strTime);
	      }
		/**
		 * Reads today's date and time once. The m values seed the pickers; the c values stay fixed
		 * as the latest date the date listener accepts. Calendar months are zero-based.
		 */
		public void initializeCurrentDate(){

			final Calendar current=Calendar.getInstance();
			mYear = current.get( Calendar.YEAR );
			mMonth = current.get( Calendar.MONTH);
			mDate = current.get(Calendar.DAY_OF_MONTH );
			cYear=mYear;
			cMonth=mMonth;
			cDate=mDate;		
			mHour=current.get( Calendar.HOUR_OF_DAY );
	        mMinute= current.get( Calendar.MINUTE);       
		}	

		/**
		 * Starts the capture at once if the camera permission is held. Otherwise it requests the
		 * permission, and onRequestPermissionsResult calls TacPicture once the user grants it.
		 */
		public void showCamera() {
			Log.i(TAG, "Show camera button pressed. Checking permission.");
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				requestCameraPermission();
			} else {
				Log.i(TAG, "CAMERA permission has already been granted. Displaying camera preview.");
				TacPicture();
			}
		}

		/**
		 * Runs the same permission check as showCamera but takes no action once the permission is
		 * held.
		 */
		public void showVideoCamera() {
			Log.i(TAG, "Show Video camera button pressed. Checking permission.");
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				requestCameraPermission();
			} else {
				Log.i(TAG, "CAMERA permission has already been granted. Displaying camera preview.");
			}
		}

		/**
		 * When the system reports that a rationale should be shown, an indefinite Snackbar on
		 * mLayout explains why, and only its OK action sends the system request. Otherwise the
		 * request is sent straight away. Both paths use REQUEST_CAMERA.
		 */
		private void requestCameraPermission() {
			Log.i(TAG, "CAMERA permission has NOT been granted. Requesting permission.");
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				Log.i(TAG, "Displaying camera permission rationale to provide additional context.");
				Snackbar.make(mLayout, R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE)
						.setAction(R.string.ok, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ActivityCompat.requestPermissions(ShowArticleDetailActivity.this,
										new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
							}
						}).show();
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
			}
		}

		/**
		 * Only a single granted result counts as success. A denial, or an empty result array from
		 * an interrupted request, shows the not-granted message. Codes not handled here go to the
		 * superclass.
		 */
		@Override
		public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
			if (requestCode == REQUEST_CAMERA) {
				Log.i(TAG, "Received response for Camera permission request.");
				if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
					Snackbar.make(mLayout, R.string.permision_available_camera, Snackbar.LENGTH_SHORT).show();
					TacPicture();
				} else {
					Log.i(TAG, "CAMERA permission was NOT granted.");
					Snackbar.make(mLayout, R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
				}
			} else if (requestCode == REQUEST_CAMERA_VIDEO) {
				Log.i(TAG, "Received response for Camera permission request.");
				if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
					Snackbar.make(mLayout, R.string.permision_available_camera, Snackbar.LENGTH_SHORT).show();
				} else {
					Log.i(TAG, "CAMERA permission was NOT granted.");
					Snackbar.make(mLayout, R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
				}
			} else {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}

		public void checkItemValidation() {
		}

	    /**
	     * One listener shared by the add, edit and confirm buttons, choosing the action by view
	     * id. Confirm logs every selected article, then starts the SOAP upload only when
	     * haveInternet reports a connection; otherwise it shows a toast and nothing is sent.
	     */
	    public class showDialogButtonClick implements OnClickListener {
			public void onClick(View v) {		
				
				if (v.getId() == R.id.btnAddMoreItem) {
					addMoreItemDialog();
				}
				if (v.getId() == R.id.btnEditGeneralDetail) {			
				editBasicDetailDialog("General Detail");
				}				  
				if (v.getId() == R.id.btnConfurm) {					 
				    Log.e("Selected Article list data", "Selected Article list data");
				    Log.e("list size", ""+selectedArticleList.size()+"");
				    for(int i=0;i<selectedArticleList.size();i++)
				    {
				      Log.e("article:"+i+"1", "article:"+i+"1");
				    	Log.e("article imagename:", selectedArticleList.get(i).getDocImageName());
				    	Log.e("article no:"+"" +i, selectedArticleList.get(i).getArticleNumber());
				    	Log.e("article Type Name:"+"" +i, selectedArticleList.get(i).getArticleTypeName());
				    	Log.e("article Type id:"+"" +i,""+ selectedArticleList.get(i).getArticleTypeid());
				    	Log.e("Other Field:"+"" +i, selectedArticleList.get(i).getOtherField1());				    	
				    }
				    if (haveInternet(getApplicationContext())) {				
					new uploadMobileComplaintDataAsyncTask().execute("");						
					} else {
						      Toast.makeText(getApplicationContext(),
						      "Please Check Your Internet Connection!", Toast.LENGTH_LONG).show();
					}					
				}				
			}			
		}	    	
	    /**
	     * Dispatches the edit dialog's buttons by id. Submit saves only after validation passes,
	     * then refreshes the summary views from the updated DTO and closes the dialog. A failed
	     * check shows message and leaves the dialog open. Cancel and Close drop the edits, since
	     * nothing reaches the DTO until Submit.
	     */
	    class onEditDialogButtonClick implements OnClickListener {
			public void onClick(View v) {		
				if (v.getId() == R.id.btnDate) {				
				     showDialog(DATE_DIALOG_ID);			   
				}				 
				if (v.getId() == R.id.btnTime) {
					showDialog(TIME_DIALOG_ID);
				}
				if (v.getId() == R.id.btnSubmit) {
					if (checkDialogVelidation()) {
					getDialogData();
					setPersonalDetailSection();		 
					editGeneralDetailDialog.dismiss();
					} else {
						CommanFunction.AboutBox(message, ShowArticleDetailActivity.this);
					}
				}
		    	if (v.getId() == R.id.btnCancel) {
			    	editGeneralDetailDialog.dismiss();
			    }
			    if (v.getId() == R.id.btnClose) {
				    editGeneralDetailDialog.dismiss();
	        }
		  }
		 }	    
	    /**
	     * Runs the SOAP submission in the background behind a progress dialog that cannot be
	     * cancelled. The next step is then decided on the UI thread.
	     */
	    class uploadMobileComplaintDataAsyncTask extends AsyncTask<String,String,String> {
	    	 protected void onPreExecute() {
		         super.onPreExecute();
		         // pg is a field so that onPostExecute can dismiss the same dialog.
		         pg = new ProgressDialog(ShowArticleDetailActivity.this);		        
		         pg.setCancelable(false);
		         pg.setMessage("Please Wait...");		 
		         pg.show();		  
		     }
	    	@Override
	    	protected String doInBackground(String... pramas) {
	    		return uploadComplainData();
    }@Override
    protected void onPostExecute(String response1) {
        super.onPostExecute(response1);       
    // An empty parsed result, from an unreadable response or a failed call, becomes "fail", so
    // later checks compare against only that one marker.
    String response=  parseResponse(response1);       
        pg.dismiss();       
        if(response!=null && !response.equals("")){                  	
		complaintNumber=response;	                
		   }else{
		complaintNumber="fail";
		   }
		            Log.e("complaintNumber...........", complaintNumber);		         
		            // With a complaint number, every article's image name is queued, including
		            // empty ones, which FileUploadTask skips. The success screen is opened by that
		            // task, not here. The else branch handles an empty list and closes the screen
		            // on failure.
		            if (selectedArticleList.size()>0){
						if (!complaintNumber.equals("fail")) {
							for (int i = 0; i < selectedArticleList.size(); i++) {
								articleImages.add(selectedArticleList.get(i).getDocImageName());
							}
							new FileUploadTask().execute(articleImages);
						} else {
							Toast.makeText(ShowArticleDetailActivity.this, "Please try agin later...", Toast.LENGTH_LONG).show();
						}
					}else{
		      							if(complaintNumber==null||complaintNumber.equals("fail"))
		   								{
		      								Toast.makeText(ShowArticleDetailActivity.this, "Please try agin later...", Toast.LENGTH_LONG).show();
		      							    finish();
		      							}		            

		   						}
		           }                            
	    }
	    /**
	     * Posts each named image to CommonUtilities.IWitnessUplodImage, one at a time, and reports
	     * byte progress on a horizontal dialog. A null result means every non-empty name was
	     * uploaded. The first failed upload ends the loop with "fail", leaving the later images
	     * unsent.
	     */
	    class FileUploadTask extends AsyncTask<ArrayList<String>, Integer, String> {
	    	/**
	    	 * Byte length of the current multipart body. The progress callback uses it to turn
	    	 * bytes sent into a percentage.
	    	 */
	    	long totalSize = 0;	       
	        private ProgressDialog dialog;
	        ProgressDialog pd;
	        
	        @Override
	        protected void onPreExecute() {
	          
	            dialog = new ProgressDialog(ShowArticleDetailActivity.this);
	      		dialog.setMessage("Uploading...");
	      		dialog.setIndeterminate(false);
	      		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	      		dialog.setProgress(0);
	      		dialog.show();
	           
	        }

	        @Override
	        protected String doInBackground(ArrayList<String>... params) {
	        	ArrayList<String> fileNames=params[0];
	       
	        	for(int  i=0;i<fileNames.size();i++)
	        	{ 
	        		// Empty names mark articles without a photo. The && stops uploadImage from
	        		// running for them.
	        		if(!fileNames.get(i).equalsIgnoreCase("") && uploadImage(fileNames.get(i))==null)
	        		return "fail";
					

	        	}
	        	return null;
	        }

	        @Override
	        protected void onProgressUpdate(Integer... progress) {
	            
	        	// Receives the 0 to 100 value published for the current file, so the bar restarts
	        	// for each image.
	        	dialog.setProgress(progress[0]);
	        }

	        @Override
	        protected void onPostExecute(String result) {
	        	try {
				dialog.dismiss();
		        // Success needs both a complaint number and every image uploaded. In that case the
		        // number is passed to ShowComplaintNumber and this screen closes. Otherwise the
		        // user stays here with an error toast.
		        if(!complaintNumber.equals("fail") && result==null){
		        	Toast.makeText(ShowArticleDetailActivity.this, "Your complaint has been submitted successfully!", Toast.LENGTH_LONG).show();
		        	Intent i=new Intent(getApplicationContext(),ShowComplaintNumber.class);
		        	i.putExtra("complaintNumber", complaintNumber);
		        	startActivity(i);
		        	finish();    
		        	}else{
					Toast.makeText(ShowArticleDetailActivity.this, "Problem in upload record Try later!", Toast.LENGTH_LONG).show();
				}
		     
	      }catch(Exception e){}
		   
	        }
	       
	       
	        /**
	         * Sends one file as the multipart part "uploaded_file" and returns the server's
	         * response body, or null on any exception. doInBackground counts any returned text as
	         * success.
	         */
	        public String uploadImage( String filename){
	        HttpClient httpclient = new DefaultHttpClient();
	   		HttpContext localContext = new BasicHttpContext();
	   		HttpPost httpPost = new HttpPost(CommonUtilities.IWitnessUplodImage);
	   		try {
	   			
	    			CustomMultiPartEntity entity = new CustomMultiPartEntity(
	    					new CustomMultiPartEntity.ProgressListener() {
	    						public void transferred(long num) {
	    							// Bytes sent divided by the total body length gives the
	    							// percentage; for example, 50000 of 200000 bytes publishes 25.
	    							// totalSize is set below, before the request is executed.
	    							publishProgress((int) ((num / (float) totalSize) * 100)); 
	    				    }    });
	    			 
	    			entity.addPart("uploaded_file", new FileBody(CommanFunction.getFileLocation(getApplicationContext(),filename)));
	       			 totalSize = entity.getContentLength();
	    			 httpPost.setEntity(entity);
	   				HttpResponse response = httpclient.execute(httpPost,
	   						localContext);	   				
	   				String serverResponse = EntityUtils.toString(response
	   						.getEntity());
	   				Log.e("image resp from server.", serverResponse);	   				
	   				return serverResponse;

	   		} catch (Exception ex)
	   			{ 
	   			  Log.e("Exception", ex.toString());
	   			}
			return null;
	   		
	        }	       
}	   
}
