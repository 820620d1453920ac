/*
 * Runs the emergency module's "more" settings screen. It fills the name, phone and avatar from the
 * "myinfor" preferences and the LoginDB user, and wires each row to its next screen. Logout is
 * wired only when LoginDB holds a non-empty userid; on confirm it wipes the local login data and
 * opens the login screen. Opening the friend list first checks the password again with a
 * background login POST. The avatar flow runs camera or gallery, then a 160x160 crop, chained
 * through onActivityResult by request code, and ends by showing the bitmap in imageView.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peldetra.framework.services.function.StringToolKit;
import com.telvelia.template.android.utils.ActivityBase;
import com.telvelia.template.android.utils.CommonUtil;
import com.telvelia.template.android.utils.LoginDB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/*
 * 急救更多设置
 * */
public class EmergencyMoreActivity extends ActivityBase{
	
	 private ImageView img_set;
	 private RelativeLayout set_question_p; 
	 private RelativeLayout tiaowen_p;
	 private View spinner;
	 private PopupWindow pop;
	
	 private RelativeLayout set_manager_p;
	 private RelativeLayout set_password;
	 private TextView name;
	 private TextView tel;
	 private TextView sign;
	 private TextView set_requestion;
	 private TextView set_notification;
	 private TextView set_account;
	 private TextView set_manager;
	 private TextView set_chackVersion;
	 private TextView set_emergency;
	 private TextView set_Emergency_infor;
	 private TextView tiaowen=null;
	
	 
	  /**
	   * NONE is compared with resultCode rather than used as a request code;
	   * Activity.RESULT_CANCELED is also 0, so onActivityResult returns early when the user backs
	   * out of camera, gallery or crop.
	   */
	  public static final int NONE = 0;  
	  public static final int PHOTOHRAPH = 1;// 拍照  
	  public static final int PHOTOZOOM = 2; // 缩放  
	  public static final int PHOTORESOULT = 3;// 结果  
	  public static final String IMAGE_UNSPECIFIED = "image/*";  
	  /**
	   * Avatar view: filled from the stored "pic" URL in Init and onRestart, and with the cropped
	   * bitmap in onActivityResult.
	   */
	  ImageView imageView=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ak_home_more);
		// Init must run before InitMyInfor, because InitMyInfor writes into the name and tel
		// fields that Init looks up; the other way round they are still null.
		Init();
		
		InitMyInfor();
	}
	
	/**
	 * Called from onCreate and onRestart, so changes made on other screens show on return. A
	 * missing name gives "", and a stored name equal to the literal text "null" is also shown as
	 * "".
	 */
	private void InitMyInfor() {
		 SharedPreferences dishesInfo =getSharedPreferences("myinfor",
		                MODE_PRIVATE);
		LoginDB loginbd=new LoginDB(EmergencyMoreActivity.this);
		name.setText(dishesInfo.getString("name", "").equals("null")?"":dishesInfo.getString("name", ""));
		// The phone comes from the LoginDB user, not from the preferences, and the database is
		// closed right after the read.
		tel.setText(loginbd.getUser().getTel());
		loginbd.close();
	}

	private void Init() {
		  name = (TextView) findViewById(R.id.text_name_show);
		  tel=(TextView)findViewById(R.id.text_phone_show);
		  sign = (TextView) findViewById(R.id.text_update_show);
		  imageView =(ImageView)findViewById(R.id.img_head_pic);
		  img_set = (ImageView) findViewById(R.id.img_set); 
		  tiaowen = (TextView) findViewById(R.id.set_question_litlity);
		  tiaowen_p=(RelativeLayout)findViewById(R.id.set_question_litlity_p);
		  tiaowen_p.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent(EmergencyMoreActivity.this,EmerGencyCancleLitilyActivity.class);
					startActivity(i);
				}
			});
		  set_notification = (TextView) findViewById(R.id.set_logout);
		  set_manager = (TextView) findViewById(R.id.set_friend_manager);
		  set_requestion = (TextView) findViewById(R.id.set_question);
		  set_question_p=(RelativeLayout)findViewById(R.id.set_question_p);
		  img_set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i=new Intent(EmergencyMoreActivity.this,EmergencySetActivity.class);
				startActivity(i);
			}
		});
		  SharedPreferences dishesInfo =getApplicationContext().getSharedPreferences("myinfor",
			                MODE_PRIVATE);
			  String picurl=dishesInfo.getString("pic", "");
			  System.out.println("头像地址： "+picurl);
			  // The two ifs have no braces, so the inner test is the only body of the outer one:
			  // the download runs only when "pic" is non-blank and CommonUtil.isImageurl returns
			  // false. An exception is printed and the layout's default image stays.
			  if(!StringToolKit.isBlank(picurl))
			  if(!CommonUtil.isImageurl(picurl)){
				  try {
					 CommonUtil.setImageDownLoading(picurl, imageView,true);
				} catch (Exception e) {
					System.out.println(e);
				}
			  }
			  LoginDB loginbd = new LoginDB(EmergencyMoreActivity.this);
				String userid = loginbd.getUser().getUserid();
				loginbd.close();
			// 只有已登录的用户才能退出登录
			if(userid!=null && !"".equals(userid)){
				set_notification.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(EmergencyMoreActivity.this).setTitle("退出登录").setMessage("确定要退出登录吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {

								dishesInfo.edit().remove("userid").commit();
								
								  // finish only schedules the activity's end, so the cleanup below
								  // still runs after the login screen has been started.
								  Intent i=new Intent(EmergencyMoreActivity.this,EmergencyLoginActivity.class);
								  startActivity(i);
								  finish();
								  
								  // Local login state is wiped in four places: the LoginDB record,
								  // then the "json", "result" and "myinfor" preference files. Each
								  // clear is written with commit(), which completes before the
								  // next line runs.
								  LoginDB loginbd = new LoginDB(EmergencyMoreActivity.this);
								  loginbd.getUser();
								  loginbd.delete();

							      SharedPreferences jsonShare =getApplicationContext().getSharedPreferences("json",
							                MODE_PRIVATE);
							      jsonShare.edit().clear().commit();
							      
							      SharedPreferences result =getApplicationContext().getSharedPreferences("result",
							                MODE_PRIVATE);
							      
							       result.edit().clear().commit();
							       
							       SharedPreferences myinfor=getApplicationContext().getSharedPreferences("myinfor", MODE_PRIVATE);
							     myinfor.edit().clear().commit();
								  
							}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).show();
					}
				});
			}
		set_manager_p=(RelativeLayout)findViewById(R.id.set_friend_manager_p);
		set_manager_p.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LayoutInflater factory =LayoutInflater.from(EmergencyMoreActivity.this); 
				final View view =  factory.inflate(R.layout.zk_edittext,null);
				final EditText inputServer =  (EditText)view.findViewById(R.id.zk_edittext);											
				AlertDialog.Builder builder = new AlertDialog.Builder(EmergencyMoreActivity.this);
				// The dialog holds the single EditText from zk_edittext; the cancel button has a
				// null listener, so it only closes the dialog.
				builder.setTitle("为了防止您的个人信息外泄，请再次输入您的登录密码").setIcon(android.R.drawable.ic_dialog_info).setView(view).setNegativeButton("取消", null);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						LoginDB loginbd=new LoginDB(EmergencyMoreActivity.this);
						String telphone = loginbd.getUser().getTel();
						String password = inputServer.getText().toString().trim();
						  // The POST runs in doInBackground, off the UI thread. onPostExecute runs
						  // back on the UI thread, where it can show toasts and start the next
						  // activity.
						  AsyncTask<Void, Void, String> mLoginDataTask = new AsyncTask<Void, Void, String>() {
							  
								@Override
								protected String doInBackground(Void... params) {
									String result = null;
									try {
								       HttpPost httpPost = new HttpPost("http://api.example:8080/120/services/api/user/login");
								       List<NameValuePair> list = new ArrayList<NameValuePair>();
								       
								       // String.valueOf turns a null telphone into the text "null"
								       // rather than failing.
								       list.add(new BasicNameValuePair("password", String.valueOf(password)));
								       list.add(new BasicNameValuePair("telphone", String.valueOf(telphone)));
										
											httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
								        HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
								        System.out.println("StatusCode = " + httpResponse.getStatusLine().getStatusCode());
								        // A status other than 200 leaves result null, and any
								        // exception also sets it to null.
								        if (httpResponse.getStatusLine().getStatusCode() == 200) {
								            result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
								            
								        }
										
									} catch (Exception e) {
										e.printStackTrace();
										result = null;
									}

									return result;

								}

								protected void onPostExecute(String result) {
									// A null result is not caught by the "" test, because
									// "".equals(null) is false, so CommonUtil.checkjson decides
									// that case.
									if ("".equals(result) || !CommonUtil.checkjson(result)) {
										Toast.makeText(EmergencyMoreActivity.this, R.string.error_server_connection, Toast.LENGTH_SHORT).show();
									} else {
										JSONObject resultobj=JSONObject.parseObject(result);
										// The check is only whether the response JSON has a
										// "userid" key: if it is missing, the wrong-password toast
										// shows; if present, the friend list opens.
										String userid=resultobj.getString("userid");
										if(userid==null) {
										Toast.makeText(EmergencyMoreActivity.this, "您验证的密码错误，请重新输入！", Toast.LENGTH_SHORT).show();
										}else{
											Intent i=new Intent(EmergencyMoreActivity.this,EmergencyFriendListActivity.class);
											startActivity(i);
											}
										
									}

								}

							};
							mLoginDataTask.execute();
					}
				});
				builder.show();
				
			}
		});

		set_question_p.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(EmergencyMoreActivity.this,FeedBackActivity.class);
				startActivity(intent);
			}
		});
		
		set_password=(RelativeLayout)findViewById(R.id.set_password);
		set_password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(),EmergencyEmailActivity.class);
				startActivity(mIntent);				
			}
		});
	}

	/**
	 * Builds a plain-text ACTION_SEND whose subject and body come from string resources, and
	 * always shows the system chooser. Its single View parameter fits the signature Android needs
	 * for a layout onClick handler.
	 */
	public void share(View v) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.about_anchor));
		i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_content));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(i, "分享"));
	}
	public void unloading(View v) {
		// The clicked view becomes the popup anchor; showPopupWindow reads spinner, so it must be
		// set first.
		spinner = v;
		showPopupWindow(getLayoutInflater().inflate(R.layout.take_photos,	null));
	}

	public void showPopupWindow(View popupView) {
		// The popup is 450 px wide and sized to its content. Setting a background drawable
		// together with focusable lets touches outside it and the back key close it.
		pop = new PopupWindow(popupView, 450, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		spinner.getLocationOnScreen(location);
		pop.showAtLocation(spinner, Gravity.CENTER, location[0] + spinner.getWidth(), location[1]);
		pop.showAtLocation(spinner, Gravity.CENTER, 0, 0);
	}

	/**
	 * Needs pop to exist, so unloading must have run first.
	 */
	public void cancel(View v) {
		pop.dismiss();
	}

	public void takephotos(View v) {
		// The camera writes the full picture to temp.jpg at the external storage root, and
		// onActivityResult rebuilds the same path, so the two must match.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), "temp.jpg")));
		System.out.println("============="
				+ Environment.getExternalStorageDirectory());
		
		startActivityForResult(intent, PHOTOHRAPH);
		
	}

	public void chooselocalphotos(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
		startActivityForResult(intent, PHOTOZOOM);
	}
	
	 @Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	          
	        // The camera branch comes before the null-data check because a camera given
	        // EXTRA_OUTPUT may return no data Intent. Gallery and crop results need data. The
	        // chain is: PHOTOHRAPH crops temp.jpg, PHOTOZOOM crops the picked Uri, and
	        // PHOTORESOULT shows the cropped bitmap.
	        if (resultCode == NONE)  
	            return;  
	        // 拍照  
	        if (requestCode == PHOTOHRAPH) {  
	            // 设置文件保存路径这里放在跟目录下  
	            File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");  
	            System.out.println("------------------------"+picture.getPath());  
	            startPhotoZoom(Uri.fromFile(picture));  
	        }  
	          
	        if (data == null)  
	            return;  
	          
	        // 读取相册缩放图片  
	        if (requestCode == PHOTOZOOM) {  
	            startPhotoZoom(data.getData());  
	        }  
	        // 处理结果  
	        if (requestCode == PHOTORESOULT) {  
	            Bundle extras = data.getExtras();  
	            if (extras != null) {  
	                // The bitmap comes from the "data" extra, which the crop fills because
	                // startPhotoZoom sets return-data to true.
	                Bitmap photo = extras.getParcelable("data");  
	                ByteArrayOutputStream stream = new ByteArrayOutputStream();    
	                photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);    
		            
					// Closes the photo popup that unloading opened, once a cropped picture has
					// arrived.
					pop.dismiss();
	                imageView.setImageBitmap(photo); 
	        }  }  
	          
	        super.onActivityResult(requestCode, resultCode, data);  
	    }  
	      
	   /**
	    * Asks the crop activity for a 1:1 aspect and a 160x160 output, returned inline as a
	    * bitmap; the result arrives under PHOTORESOULT.
	    */
	   public void startPhotoZoom(Uri uri) {  
	        Intent intent = new Intent("com.android.camera.action.CROP");  
	        intent.setDataAndType(uri, "image/*");  
	        // 设置裁剪  
	        intent.putExtra("crop", "true");  
	        // aspectX aspectY 是宽高的比例  
	        intent.putExtra("aspectX", 1);  
	        intent.putExtra("aspectY", 1);  
	        // outputX outputY 是裁剪图片宽高  
	        intent.putExtra("outputX", 160);  
	        intent.putExtra("outputY", 160);  
	        intent.putExtra("return-data", true);  
	        startActivityForResult(intent, PHOTORESOULT);  
	    }  

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Init runs only in onCreate, so the profile text and the avatar download are repeated
		// here to refresh them when the user comes back from another screen.
		InitMyInfor();
		 SharedPreferences dishesInfo =getApplicationContext().getSharedPreferences("myinfor",
	                MODE_PRIVATE);
	  String picurl=dishesInfo.getString("pic", "");
	  System.out.println("头像地址： "+picurl);
	  if(!StringToolKit.isBlank(picurl) && !CommonUtil.isImageurl(picurl)){
		  try {
		  CommonUtil.setImageDownLoading(picurl, imageView, true);
		  }catch (Exception e) {
			System.out.println(e);
		}
		  }
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// Every key release is passed to ActivityBase.exit, and its boolean is returned as whether
		// the event was handled.
		return super.exit(keyCode, event);
	}
}
