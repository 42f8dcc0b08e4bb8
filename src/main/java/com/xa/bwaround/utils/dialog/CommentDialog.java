/*
 * Shows a product's comments in a custom dialog, lets a logged-in user post a new topic or reply
 * to an existing one, and reloads the list after each successful post. showCommentDialog builds
 * the views and the dialog, then calls requestComment, which runs a ProductListAsyncTask with an
 * action key and routes the result by that key in onPostExecute. The submit field carries the mode
 * from the per-topic menu in MyListener to the send button: a reply sets it, a successful reply
 * clears it, and while it is null a send adds a new topic against the product id. Touching the
 * input enlarges the dialog window, and EditTextEx shrinks it back when back or menu is released
 * while the keyboard is accepting text.
 */
package com.xa.bwaround.utils.dialog;

import com.xa.bwaround.utils.Constants;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.R;
import com.xa.bwaround.asynctask.ProductListAsyncTask;
import com.xa.bwaround.entity.feedback.Comment;
import com.xa.bwaround.entity.feedback.Topic;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.utils.AroundSetting;
import com.xa.bwaround.utils.AroundUtilToast;
import com.xa.bwaround.utils.AroundUtils;

import java.util.ArrayList;

public class CommentDialog {
	/**
	 * Static, so every instance shares it; the touch listener and EditTextEx resize whichever
	 * dialog showCommentDialog created last, so that method must run before either of them fires.
	 */
	private static Dialog dialog;
	/** 查询到的集合 */
	protected ArrayList<Topic> list;
	/** 自定义adapter */
	protected CommentAdapter adapter;
	/** 回复话题的topic */
	protected Topic groupTopic;
	/**需要回复的comment */
	private Comment childComment;
	/** 添加评论是否成功 */
	protected Boolean isSuccess = false;
	/** 回复评论提交按钮 */
	private Button btn_send_comment;
	/** 评论内容的编辑框 */
	private EditText et_add_comment;
	/**
	 * Supplies the user id; a null or empty id blocks any send.
	 */
	private AroundSetting mSetting;
	/** 提交状态 */
	private String submit;
	/** 声明一个ExpandableListView */
	private ExpandableListView listView;
	/** 加载进度布局 */
	private RelativeLayout progress_relative;
	/** 评论的总数 */
	private TextView tv_comment_count;
	/** 商品的productId */
	private String myproductId;
	/** LayoutParams的高和宽 **/
	private int width;
	/**
	 * Set by showCommentDialog; MyListener and EditTextEx derive window sizes from these, so they
	 * are zero until that method has run.
	 */
	private int height;
	private LinearLayout linear_comment;
	/** 下面定义ImageLoader变量 */
	private ImageLoader imageLoader;
	/** 定义显示图片的Options */
	private DisplayImageOptions options;
	private Activity context;
	/**
	 * Stores the product id used for listing and adding topics, and prepares the settings, the
	 * shared ImageLoader and the child-avatar options; it creates no views.
	 */
	public CommentDialog(String productId, Activity context) {
		this.myproductId = productId;
		this.context = context;
		mSetting = AroundApplication.getSettings();
		imageLoader = ImageLoader.getInstance();
		createImageLoaderOptions();
	}

	/**
	 * Wires the listeners, shows the dialog at (width - 100) by (height - 200), then starts the
	 * first listcomment load; for example, 1080 by 1920 gives a 980 by 1720 window.
	 */
	public Dialog showCommentDialog(ArrayList<String> list, final int width,
			final int height, final int statusBarHeight) {
		this.width = width;
		this.height = height;
		View view = View.inflate(context, R.layout.comment_dialog, null);
		linear_comment = (LinearLayout) view.findViewById(R.id.linear_comment);
		tv_comment_count = (TextView) view.findViewById(R.id.tv_comment_count);
		btn_send_comment = (Button) view.findViewById(R.id.btn_send_comment);
		progress_relative = (RelativeLayout) view
				.findViewById(R.id.topic_linearlayout_progress);
		listView = (ExpandableListView) view.findViewById(R.id.lv_comment);
		// Built in code as EditTextEx, not taken from the layout, so its back-key handling can
		// restore the dialog size; it fills linear_comment.
		et_add_comment = new CommentDialog.EditTextEx(context);
		et_add_comment.setHint("添加评论");
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		linear_comment.addView(et_add_comment, mParams);
		btn_send_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userId = mSetting.getUserId();
				if (userId == null || userId.equals("")) {
					AroundUtilToast.showStringToast(context, "请先登录");
				} else {
					String content = et_add_comment.getText().toString().trim();
					if ("".equals(content) || content == null) {
						Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
					} else {
						// Picks the action from submit: "add_comment" replies under groupTopic's
						// feedback id, "reply_comment" also passes childComment's user id, and any
						// other value, null included, adds a new topic on myproductId.
						if ("add_comment".equals(submit)) {
							requestComment("addcomment", content,
									groupTopic.getFeedbackId(), null);
						} else if ("reply_comment".equals(submit)) {
							requestComment("replycomment", content,
									groupTopic.getFeedbackId(),
									childComment.getUserId());
						} else {
							requestComment("addtopic", content, myproductId,
									null);
						}
					}
				}
			}
		});
		// Touching the box widens the dialog to the full width and to the height minus the status
		// bar, e.g. 1920 - 72 = 1848; returning false lets the EditText still take the touch and
		// focus.
		et_add_comment.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				params.width = width;
				params.height = height - statusBarHeight;
				dialog.getWindow().setAttributes(params);
				return false;
			}
		});
		listView.setGroupIndicator(null);
		dialog = new Dialog(context, R.style.commentdialog);
		dialog.setContentView(view);
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = width - 100;
		params.height = height - 200;
		dialog.getWindow().setAttributes(params);
		// Only outside taps are ignored; the back key can still cancel the dialog.
		dialog.setCanceledOnTouchOutside(false);
		setListener();
		// The task takes (key, content, productId, commentUserId) in that order, so for
		// listcomment the product id travels in the content slot.
		requestComment("listcomment", myproductId, null, null);
		return dialog;
	}

	/** 设置监听器 */
	private void setListener() {
	}

	/**
	 * Returns -1 before a non-empty list has loaded; an empty or null reply keeps the last list.
	 */
	public int getListSise() {
		return list != null ? list.size() : -1;
	}

	/**
	 * Each call runs one task with the four strings as its params and shows the progress layout
	 * until it finishes. The result is cast by key: ActionJsonBean for the three post actions and
	 * ResultJsonBean for listcomment. A successful post starts another listcomment, so one send
	 * runs two tasks.
	 */
	protected void requestComment(final String key, String content,
			String productId, String commentUserId) {
		new ProductListAsyncTask() {
			@Override
			protected void onPreExecute() {
				progress_relative.setVisibility(View.VISIBLE);
			}
			@Override
			protected void onPostExecute(Object result) {
				// A null result skips all handling; the progress layout is hidden either way.
				if (result != null) {
					if ("addtopic".equals(key)) {// 添加评论
						ActionJsonBean actionBean = (ActionJsonBean) result;
						// Only addtopic updates this field, which getIsAddCommnetSuccess reports.
						isSuccess = actionBean.isSuccess();
						if (isSuccess) {
							et_add_comment.setText("");
							et_add_comment.clearFocus();
							AroundUtilToast.showStringToast(context, "评论添加成功");
							// 添加之后重新查询，刷新列表
							requestComment("listcomment", myproductId, null,
									null);
						} else {
							AroundUtilToast.showStringToast(context, "评论添加失败");
						}
						AroundUtils.closeInput(context, et_add_comment);
					} else if ("listcomment".equals(key)) {
						ResultJsonBean resultBean = (ResultJsonBean) result;
						ArrayList<Topic> topics = (ArrayList<Topic>) resultBean.getResult();
						// A null or empty reply leaves the list, the count and the adapter as they
						// were.
						if (topics != null && topics.size() > 0) {
							list = topics;
							tv_comment_count.setText(list.size() + "");
							// The adapter is created on the first non-empty load; later loads
							// replace the list field it reads, then notify it.
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							} else {
								adapter = new CommentAdapter();
								listView.setAdapter(adapter);
							}
						}
					} else if ("addcomment".equals(key)) {
						ActionJsonBean actionBean = (ActionJsonBean) result;
						boolean isSuccessComment = actionBean.isSuccess();
						if (isSuccessComment) {
							et_add_comment.setText("");
							et_add_comment.clearFocus();
							AroundUtilToast.showStringToast(context, "评论回复成功");
							requestComment("listcomment", myproductId, null,
									null);
							// Clearing submit sends the next message as a new topic again.
							submit = null;
						} else {
							AroundUtilToast.showStringToast(context, "评论回复失败");
						}
						AroundUtils.closeInput(context, et_add_comment);
					} else if ("replycomment".equals(key)) {
						ActionJsonBean actionBean = (ActionJsonBean) result;
						boolean isSuccessComment = actionBean.isSuccess();
						if (isSuccessComment) {
							et_add_comment.setText("");
							et_add_comment.clearFocus();
							AroundUtilToast.showStringToast(context, "评论回复成功");
							requestComment("listcomment", myproductId, null,
									null);
							submit = null;
						} else {
							AroundUtilToast.showStringToast(context, "评论回复失败");
						}
					}
				}
				progress_relative.setVisibility(View.GONE);
			}
		}.execute(key, content, productId, commentUserId);
	}

	/**
	 * Reflects only the latest addtopic result; it is false until one succeeds.
	 */
	public boolean getIsAddCommnetSuccess() {
		return isSuccess;
	}

	/**
	 * 创建ImageLoader的显示选项
	 */
	private void createImageLoaderOptions() {
		// Used for child avatars only; group rows use AroundApplication.options.
		options = new DisplayImageOptions.Builder()
				// 设置图片正在加载时显示的图片
				.showImageOnLoading(R.drawable.user_head_photo)
				// 设置图片加载/解码出错时显示的图片
				.showImageOnFail(R.drawable.user_head_photo)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.user_head_photo)
				// 设置缩放方式及内存、SD卡缓存
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 自定义BaseExpandableListAdapter适配器
	 * */
	class CommentAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;

		public CommentAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public Comment getChild(int groupPosition, int childPosition) {
			// Requires a loaded list and a non-null comment list on the topic.
			return list.get(groupPosition).getComments().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			// 声明子项的viewHolder
			final HoldView hold;
			// 声明子项的view
			View mView = null;
			// A recycled row already carries the HoldView set as its tag when it was inflated, so
			// its lookups are skipped.
			if (null != convertView) {
				mView = convertView;
				hold = (HoldView) mView.getTag();
			} else {
				mView = inflater.inflate(R.layout.comment_dialog_child_item,
						null);
				hold = new HoldView();
				hold.imageView = (ImageView) mView
						.findViewById(R.id.comment_user_photo);
				hold.textView_userName = (TextView) mView
						.findViewById(R.id.tv_username);
				hold.textView_comment = (TextView) mView
						.findViewById(R.id.tv_comment);
				mView.setTag(hold);
			}
			// 获取子项的数据并显示
			final Comment comment = getChild(groupPosition, childPosition);
			// 对字评论头像的加载
			if (TextUtils.isEmpty(comment.getIcon())) {
				hold.imageView.setImageResource(R.drawable.user_head_photo);
			} else {
				imageLoader.displayImage(Constants.SERVER_URL + Constants.COMMON_MATERIAL
						+ comment.getIcon(), hold.imageView, options);
			}
			hold.textView_userName.setText(comment.getUserName());
			// A reply to a named user gets a prefix: commentuserName "x" with content "ok" shows
			// "@x:ok".
			if (comment.getCommentuserName() != null) {
				hold.textView_comment.setText("@"
						+ comment.getCommentuserName() + ":"
						+ comment.getContent());
			} else {
				hold.textView_comment.setText(comment.getContent());
			}
			return mView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return list.get(groupPosition).getComments().size();
		}

		@Override
		public Topic getGroup(int groupPosition) {
			return list.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			// Safe to call only after the list is set, which is the only time an adapter is
			// created.
			return list.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// 声明组项的viewgroup
			final HoldView hold;
			// 声明组项的view
			View mView = null;
			// 判断组项的view是否为空，为空则创建，不为空则复用
			if (null != convertView) {
				mView = convertView;
				hold = (HoldView) mView.getTag();
			} else {
				mView = inflater.inflate(R.layout.comment_dialog_group_item,
						null);
				hold = new HoldView();
				hold.item_linear = (LinearLayout) mView
						.findViewById(R.id.group_item_linear);
				hold.imageView = (ImageView) mView
						.findViewById(R.id.group_comment_user_photo);
				hold.textView_userName = (TextView) mView
						.findViewById(R.id.group_tv_username);
				hold.textView_comment = (TextView) mView
						.findViewById(R.id.group_tv_comment);
				hold.tv_topic_huifu = (TextView) mView
						.findViewById(R.id.group_tv_topic_huifub);
				hold.textview_topic_count = (TextView) mView
						.findViewById(R.id.group_textview_topic_count);
				mView.setTag(hold);
			}
			// Updated on every bind, so the MyListener on a recycled row reads the group it shows
			// now.
			hold.position = groupPosition;
			// 获取组项的数据并显示
			final Topic topic = getGroup(groupPosition);
			// 添加评论和回复评论
			hold.tv_topic_huifu.setOnClickListener(new MyListener(
					hold));
			hold.textView_userName.setText(topic.getUserName());
			hold.textView_comment.setText(topic.getContent());
			hold.textview_topic_count.setText("( " + topic.getCount() + " )");
			// Only a null icon gets the default here; any other value, empty included, is added to
			// the URL prefix.
			if (topic.getIcon() == null) {
				hold.imageView.setImageResource(R.drawable.user_head_photo);
			} else {
				// 对图像的处理
				imageLoader.displayImage(Constants.SERVER_URL + Constants.COMMON_MATERIAL
						+ topic.getIcon(), hold.imageView,
						AroundApplication.options);
			}
			return mView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/** view控制类的抽象类 **/
	class HoldView {
		private ImageView imageView;
		private TextView textView_userName;
		private TextView textView_comment;
		private TextView tv_topic_huifu;
		private TextView textview_topic_count;
		private LinearLayout item_linear;
		/**
		 * Group index, set only by getGroupView; child rows leave this and the topic-only views
		 * unset.
		 */
		private int position;
	}

	/** 给评论加监听器，点击弹出添加评论和回复评论 */
	class MyListener implements View.OnClickListener {
		// 中间的回复按钮
		private TextView tv_reply_topic;
		// 中间的举报按钮
		private TextView tv_report_topic;
		// View的弹窗
		private Dialog menuDialog;
		// 这里需要持有整个HoldView的引用，才能获得list中当点开时的位置，获得指定话题
		private HoldView hold;

		/**
		 * Holds the HoldView rather than a fixed index, so a click uses the row's position at
		 * click time.
		 */
		public MyListener(HoldView hold) {
			this.hold = hold;
		}

		@Override
		public void onClick(View v) {
			// Each tap inflates a new menu and a new AlertDialog; its content and its size of
			// (width - 100) by wrap-content are set after show().
			View view = LayoutInflater.from(context).inflate(
					R.layout.add_topic_dialog_view, null);
			tv_reply_topic = (TextView) view
					.findViewById(R.id.tv_reply_topic);
			tv_report_topic = (TextView) view
					.findViewById(R.id.tv_report_topic);
			menuDialog = new AlertDialog.Builder(context).create();
			menuDialog.setCanceledOnTouchOutside(true);
			menuDialog.show();
			Window window = menuDialog.getWindow();
			window.setContentView(view);
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = width - 100;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
			tv_reply_topic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {// 点击回复之后，在输入框提示回复对象，提交后加一个子评论
					//通过listview的position获得topic
					groupTopic = list.get(hold.position);
					menuDialog.dismiss();
					final String userName = groupTopic
							.getUserName();
					final String text = "@" + userName + "：";
					et_add_comment.setText("");
					et_add_comment.setHint(text);
					// Puts the send button into reply mode: the text is cleared and the hint shows
					// "@name：".
					submit = "add_comment";
				}
			});
		}
	}

	/** 监听返回键和菜单键，收起软键盘时恢复对话框大小 */
	public class EditTextEx extends EditText {
		public EditTextEx(Context context) {
			super(context);
		}

		// 此处重写soft keyboard的back键事件，
		@Override
		public boolean dispatchKeyEventPreIme(KeyEvent event) {
			// Acts only on the key-up of back or menu, since each press also sends a key-down.
			if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event
					.getKeyCode() == KeyEvent.KEYCODE_MENU)
					&& event.getAction() == KeyEvent.ACTION_UP) {
				// 首尾都发送了此消息，故取back按键键up时的动作
				InputMethodManager m = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// While the keyboard accepts text, restores the smaller size and returns false, so
				// the key still reaches the input method and closes the keyboard.
				if (m.isAcceptingText()) {
					WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
					params.width = width - 100;
					params.height = height - 200;
					dialog.getWindow().setAttributes(params);
					Log.i("CommentDialog", "关闭软键盘");
					return false;
				} else {
					return super.dispatchKeyEventPreIme(event);
				}
			}
			return super.dispatchKeyEventPreIme(event);
		}
	}
}
