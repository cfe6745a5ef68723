/*
 * Drives a tab screen made of a banner carousel loaded from the network, rows that open screens,
 * web pages or a phone dialog, and a dialog showing a QR image that can be saved to the gallery. A
 * Timer ticking every 5 seconds sends an empty message to the main-thread handler iniTime. The
 * handler advances the pager using currentId, which the page-change listener keeps up to date.
 * onCreateView inflates the layout, then sets up the bar, the rows and the pager before it
 * requests the banners and the QR address, because the banner callback fills views built by those
 * steps. onDestroyView cancels the timer and drops queued messages.
 */
package com.quarafen.fragments;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.activitys.Find_HuoDong_Activity;
import com.quarafen.activitys.MyWebView_Activity;
import com.quarafen.activitys.Setting_Activity;
import com.quarafen.adapters.MyViewPagerAdapter;
import com.quarafen.base.BasicDialog;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.Base_HttpProtocol;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.model.Banner_Bean;
import com.quarafen.model.DownloadWXPicture;
import com.quarafen.model.Request_Bean;
import com.quarafen.tools.Tools;
import com.quarafen.utils.BaseUtils;
import com.quarafen.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.x;

public class Find_Fragment extends Fragment {

    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Set in onCreateView. Every init method looks up its views through it, so they must run after
     * inflation.
     */
    private View rootView;
    /*--------------------------------------------控件-----------------------------------------*/
    //--- viewpager 部分
    private ViewPager viewPager;
    private LinearLayout viewTag;
    private MyViewPagerAdapter adapter;
    /**
     * Pages are rebuilt into this list before notifyDataSetChanged is called on the adapter built
     * from it.
     */
    private List<View> viewList = new ArrayList<View>();
    /**
     * One indicator dot per page, recreated on each banner load. onPageSelected indexes it by page
     * position.
     */
    private ImageView[] pointers;
    /**
     * Index of the page last selected. The timer handler reads it to pick the next page, and
     * setViewPagerData uses it to restore the position after a reload.
     */
    private int currentId = 0;
    List<Banner_Bean> homeBannerList = new ArrayList<Banner_Bean>();
    /**
     * Null whenever no carousel timer is running. onCreateView relies on that to avoid starting a
     * second one.
     */
    private Timer timer = null;

    // 其他控件
    private RelativeLayout find_huodong_lay; //活动专区
    private RelativeLayout find_fuwu_lay; //平台服务
    private RelativeLayout find_latest_news_lay;//最新公告
    private RelativeLayout find_wenti_lay;//常见问题
    private RelativeLayout find_gongzhonghao_lay;
    private RelativeLayout find_guanyu_lay;
    private RelativeLayout find_disanfang_lay;


    /*--------------------------------------------变量----------------------------------------*/
    //微信二维码图片地址
    String wx_image = "";

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static Find_Fragment newInstance() {
        // Stores the section title as an argument. The empty public constructor is kept because
        // Android recreates fragments through it.
        Find_Fragment fragment = new Find_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, "更多");
        fragment.setArguments(args);
        return fragment;
    }

    private void startViewPagerTimer() {
        // The first tick comes after 5000 ms, then one every 5000 ms at a fixed rate. The task
        // runs on the Timer's own thread, so it only sends a message and leaves the pager to the
        // handler.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                iniTime.sendEmptyMessage(0);
            }
        }, 5000, 5000);
    }

    private void stopViewPagerTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared and a new Timer
            // is built on restart.
            timer.cancel();
            timer = null;
        }
    }

    public Find_Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the carousel before any view exists. Early ticks do nothing while viewList is
        // empty.
        startViewPagerTimer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_more, container, false);

        initBarView();
        initView();
        initViewPager();
        setBannerData(null);
        downloadWXPicture();
        // onDestroyView sets the timer to null, so a view rebuilt from the back stack restarts it.
        // On first creation, the timer from onCreate is kept.
        if (timer == null) {
            startViewPagerTimer();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopViewPagerTimer();
        // Removing queued messages stops a tick that was already sent from moving a pager whose
        // view is gone.
        iniTime.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化顶部标题栏
     */
    private void initBarView() {
        View actionbar = rootView.findViewById(R.id.actionbar);
        LinearLayout actionbarParent = (LinearLayout) actionbar.findViewById(R.id.actionbar);
        RelativeLayout actionbar_layout = (RelativeLayout) actionbar.findViewById(R.id.actionbar_layout);
        // Build.VERSION.SDK is a string, hence the parse. On API 19 and later, the bar takes its
        // inner layout's background and is padded down by the status-bar height, so its content
        // sits below the status bar.
        if (Integer.parseInt(Build.VERSION.SDK) >= 19) {
            actionbarParent.setBackgroundDrawable(actionbar_layout.getBackground());
            int StatusHeight = BaseUtils.getStatusHeight(getActivity());
            actionbarParent.setPadding(0, StatusHeight, 0, 0);
        }

        TextView actionbar_tv_name = (TextView) rootView.findViewById(R.id.actionbar_tv_name);
        actionbar_tv_name.setVisibility(View.VISIBLE);
        actionbar_tv_name.setText(getResources().getString(R.string.radioBut_3));


        Button actionbar_btn_right = (Button) rootView.findViewById(R.id.actionbar_btn_right);
        actionbar_btn_right.setVisibility(View.VISIBLE);
        actionbar_btn_right.setBackgroundResource(R.drawable.setting_icon);
        actionbar_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Setting_Activity.class));
            }
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        RelativeLayout rl_tab = (RelativeLayout) rootView.findViewById(R.id.find_viewpager);
        // The banner height is 0.4375 of the configured width. For example, a width of 1080 gives
        // 472 px once the cast drops the fraction.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GlobalConfig.width, (int) (GlobalConfig.width * 0.4375));
        rl_tab.setLayoutParams(params);
        viewPager = (ViewPager) rootView.findViewById(R.id.find_tabPager);
        viewTag = (LinearLayout) rootView.findViewById(R.id.find_tabiv);
        adapter = new MyViewPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
        // The listener updates the dots and currentId whenever a page is selected, whether by
        // swipe or by the timer.
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * Replaces every page with one image view per banner picture address, rebuilds the dots with
     * the first drawn as selected, and then returns to currentId. An empty list leaves no pages
     * and no dots.
     */
    private void setViewPagerData(final List<Banner_Bean> homeBannerList) {
        viewList.clear();
        for (int i = 0; i < homeBannerList.size(); i++) {
            View curView = getView(homeBannerList.get(i).getPicPath());
            curView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the pager's current item rather than the loop index, so the lookup
                    // gets the banner being shown.
                    int index = viewPager.getCurrentItem();
                    String detailPath = homeBannerList.get(index).getLinkPath();
                    // 图片地址与其他跳转地址目前均不做处理
                    if (detailPath.endsWith(".jpg") || detailPath.endsWith(".png")
                            || detailPath.endsWith(".gif") || detailPath.endsWith(".bmp")) {

                    } else {
                    }
                }
            });
            viewList.add(curView);
        }
        adapter.notifyDataSetChanged();
        // Old dots are removed so their count matches the new pages.
        viewTag.removeAllViews();
        pointers = new ImageView[viewList.size()];
        // 切换的图片点
        for (int i = 0; i < viewList.size(); i++) {
            ImageView pointer = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp.
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.bottomMargin = 20;
            pointer.setLayoutParams(layoutParams);
            pointer.setScaleType(ImageView.ScaleType.CENTER);
            pointers[i] = pointer;
            if (i == 0) {
                pointers[i].setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tab_iv1));
            } else {
                pointers[i].setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tab_iv0));
            }
            viewTag.addView(pointer);
        }
        viewPager.setCurrentItem(currentId);
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int position) {
            // Draws the selected dot at position and the unselected dot at every other index, then
            // records the position for the timer.
            for (int i = 0; i < pointers.length; i++) {
                pointers[position].setImageDrawable(getActivity().getResources().getDrawable(
                        R.drawable.tab_iv1));
                // 不是当前选中的page，其小圆点设置为未选中的状态
                if (position != i) {
                    pointers[i].setImageDrawable(getActivity().getResources().getDrawable(
                            R.drawable.tab_iv0));
                }
            }
            currentId = position;
        }

    }

    /**
     * 初始化控件
     */
    private void initView() {

        find_huodong_lay = (RelativeLayout) rootView.findViewById(R.id.find_huodong_lay);
        find_huodong_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 活动专区 原生页显示
                Intent intent = new Intent(getActivity(), Find_HuoDong_Activity.class);
                startActivity(intent);
            }
        });

        find_fuwu_lay = (RelativeLayout) rootView.findViewById(R.id.find_fuwu_lay);
        find_fuwu_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.showPhoneDialog(getActivity());
            }
        });

        find_latest_news_lay = (RelativeLayout) rootView.findViewById(R.id.find_latest_news_lay);
        find_latest_news_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyWebView_Activity.class);
                intent.putExtra("bar_name", "最新公告");
                intent.putExtra("url", "http://wx.lender.example/notice.html?app=app");
                startActivity(intent);
            }
        });

        find_wenti_lay = (RelativeLayout) rootView.findViewById(R.id.find_wenti_lay);
        find_wenti_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyWebView_Activity.class);
                intent.putExtra("bar_name", "常见问题");
                intent.putExtra("url", "http://wx.lender.example/problem.html?app=app");
                startActivity(intent);
            }
        });

        find_gongzhonghao_lay = (RelativeLayout) rootView.findViewById(R.id.find_gongzhonghao_lay);
        find_gongzhonghao_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap inflates a fresh dialog layout.
                View view01 = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_find_weixin_code, null);
                ImageView dialog_weixin_code__image = (ImageView) view01.findViewById(R.id.dialog_weixin_code__image);
                // 手动适配配置：获取宽度
                ViewGroup.LayoutParams params = dialog_weixin_code__image.getLayoutParams();
                DisplayMetrics metric = new DisplayMetrics();
                WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(metric);
                // Converts 150 dp using the screen metrics; at density 3.0 that is 450 px. The
                // height is set equal to keep the image square.
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, metric);
                params.height = params.width;
                dialog_weixin_code__image.setLayoutParams(params);

                final BasicDialog.Builder builder = new BasicDialog.Builder(getActivity());
                builder.setTitleIcon(R.drawable.icon_weixin);
                builder.setTitle("关注我们的微信\n" + "微信号：demo_account");
                builder.setContentView(view01);
                // Binds whatever address the QR request has stored in wx_image by the time of the
                // tap.
                x.image().bind(dialog_weixin_code__image, wx_image);

                builder.setConfirmButton("保存图片", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saving downloads the same address again on a background thread rather
                        // than reusing the displayed image.
                        saveImageToGallery(getActivity(), wx_image);
                    }
                });
                builder.setCancelButton("", true ,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setBackupButton("复制微信号", getResources().getColor(R.color.app_color),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 获取系统剪贴板
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板中
                        String copy = "demo_account";
                        // Uses the older text-only setText call of
                        // android.content.ClipboardManager.
                        clipboard.setText(copy);
                        Toast.makeText(getActivity(), "微信号复制成功", Toast.LENGTH_SHORT).show();
                    }
                });

                builder.create().show();
            }
        });

        find_guanyu_lay = (RelativeLayout) rootView.findViewById(R.id.find_guanyu_lay);
        find_guanyu_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyWebView_Activity.class);
                intent.putExtra("bar_name", "关于我们");
                // Appends the app version name to the query string.
                intent.putExtra("url", "http://wx.lender.example/about.html?app=app&&v=v" + BaseUtils.getVersionName(getActivity()));
                startActivity(intent);
            }
        });

    }

    // 导入布局
    private View getView(String url) {
        // Builds one carousel page: a full-width image whose height follows the picture's aspect
        // ratio through adjustViewBounds once the xUtils loader fills it.
        ImageView view = new ImageView(getActivity());
        view.setAdjustViewBounds(true);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        x.image().bind(view, url);
        return view;
    }

    /**
     * 保存网络图片到相册中
     *
     * @param context
     * @param urlPath 网络图片的网址
     */
    public void saveImageToGallery(final Context context, final String urlPath) {
        // Network access runs on a new thread because it is not allowed on the main thread.
        // Failures, including any status other than 200, are only printed, so the user sees no
        // message. The connection is closed in every case.
        new Thread() {

            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(urlPath);
                    //打开链接
                    conn = (HttpURLConnection) url.openConnection();
                    //设置超时的时间
                    conn.setConnectTimeout(6 * 1000);
                    //连接刚才的链接
                    int code = conn.getResponseCode();
                    if (code == 200) {//返回码为200，得到图片了
                        InputStream inSream = conn.getInputStream();//通过输入流获取图片数据
                        //将流转化为文件,并保存在SD卡中
                        File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        readAsFile(context, inSream, f);
                    } else {
                        throw new RuntimeException("请求url失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * 将输入流转化为文件，并将其保存到SD中
     *
     * @param inSream 输入流
     * @throws Exception
     */
    public void readAsFile(Context context, InputStream inSream, File file) throws Exception {
        // Always writes to the same file name and deletes any earlier file first, so each save
        // replaces the last one. A failed createNewFile is only printed; the FileOutputStream
        // below then throws if the file still cannot be opened.
        File file1 = new File(file, "qrcode.jpg");
        try {
            if (file1.exists()) {
                file1.delete();
            }
            file1.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Uri imageUri = Uri.fromFile(file1);
        FileOutputStream outStream = new FileOutputStream(file1);
        try {
            // Copies in 1024-byte chunks until read returns -1. Both streams are closed in
            // finally, even when a write fails.
            byte[] buffer = new byte[1024];
            int len;

            while ((len = inSream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } finally {
            outStream.close();
            inSream.close();
        }
        //保存图片后发送广播通知更新数据库
        Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intentBc.setData(imageUri);
        context.sendBroadcast(intentBc);
        // This method runs on the download thread, so the toast is posted to the main-thread
        // handler.
        iniTime.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Created on the main thread, so its messages and posted runnables run there. Each message
     * advances one page and wraps from the last page to the first. For example, with 3 pages and
     * currentId 2, the pager goes to page 0.
     */
    private Handler iniTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewList != null && viewList.size() > 0) {
                if (currentId == viewList.size() - 1) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(currentId + 1);
                }
            }
        }
    };

    private void requestBannerList() {
        // The callback returns early once the fragment is detached, since it needs the activity
        // for preferences and views. On success, the list is cached as JSON in shared preferences
        // under FindBannerList and then shown. On failure, the current pages stay.
        Base_HttpProtocol.getInstance(getActivity()).bannerJson(2, new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object data) {
                if (getActivity() == null) {
                    return;
                }
                if (isSucc) {
                    Request_Bean bean = (Request_Bean) data;
                    List<Banner_Bean> bannerList = JSONObject.parseArray(bean.getData().toString(), Banner_Bean.class);
                    SharedPreferencesUtil.putString(GlobalConfig.sp_cache_name,"FindBannerList",JSON.toJSONString(bannerList),getActivity());
                    setViewPagerData(bannerList);
                } else {
                    System.out.println("Findbanner图加载失败");
                }
            }
        });
    }

    // 从后台请求Banner图
    private void setBannerData(List<Banner_Bean> bannerList) {
        requestBannerList();
    }

    /**
     * 获取微信二维码图片地址
     */
    private void downloadWXPicture() {
        // On success, the address is stored in wx_image for the QR dialog. On failure, the field
        // keeps its previous value.
        Base_HttpProtocol.getInstance(getActivity()).downloadWXPicture(new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object data) {
                if (isSucc) {
                    Request_Bean bean = (Request_Bean) data;
                    DownloadWXPicture picture = JSONObject.parseObject(bean.getData().toString(), DownloadWXPicture.class);
                    wx_image = picture.getWx_image();
                }
            }
        });
    }
}
