/*
 * Lists the user's saved files from a server and lets the user preview, send or delete them.
 * onCreate loads the whole list in one request. The tap and long-press handlers then act on the
 * shared data list by position, and setadapter refreshes the empty-state view and the adapter
 * after each load or delete. The int extra "type" decides what a tap does. With 1, the file is
 * downloaded and its local path returned. With 3, only preview is offered. Any other value except
 * -1 returns the file's URL and details without downloading. With -1, the default when the extra
 * is absent, taps do nothing. Preview picks a video player, an image viewer, or download-and-open
 * from the file suffix.
 */
package com.hyphenate.easeui.domain;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.EvveTro.pictureviewer.ImagePagerActivity;
import com.EvveTro.pictureviewer.PictureConfig;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.githang.statusbar.StatusBarCompat;
import com.hyphenate.easeui.EASY_API;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.SPDataUtils;
import com.hyphenate.easeui.adapter.ShouChangAdapter;
import com.hyphenate.easeui.bean.CollectionEntity;
import com.hyphenate.easeui.bean.CollectionListEntity;
import com.hyphenate.easeui.utils.DownloadUtil;
import com.hyphenate.easeui.utils.DynamicViodeActivity;
import com.hyphenate.easeui.utils.UploadPromptDialoge;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ShouCangActivity extends AppCompatActivity {
    private ListView listshouchang;
    private LinearLayout ll_no_data;
    /**
     * The one list shared by the adapter, the click handlers and the network callbacks. It is
     * cleared and refilled in place, never replaced, so the adapter keeps pointing at the same
     * object.
     */
    private List<CollectionEntity> data = new ArrayList<>();
    private ShouChangAdapter adapter;
    private ImageView class_file_back;
    private String user_id;
    /**
     * Shown while a download runs and dismissed on success, on failure and in onDestroy.
     */
    private UploadPromptDialoge uploadPromptDialoge;
    /**
     * Stays at -1 when the launching intent lacks the extra, which turns tap actions off.
     */
    private int type;
    /**
     * Set on every tap: the name with its suffix when both are non-empty, otherwise the last part
     * of the file's URL.
     */
    String fileName;
    private String savePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_chang);
        listshouchang = findViewById(R.id.list_shouchang);
        ll_no_data = findViewById(R.id.ll_no_data);
        class_file_back = findViewById(R.id.class_file_back);
        user_id = (String) SPDataUtils.get(this, "user_id", "");
        uploadPromptDialoge = new UploadPromptDialoge(this, R.style.CustomDialog);
        Intent intent = getIntent();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black_deep));
        // The list loads asynchronously. type is read right after this call, and taps only use it
        // once items are listed.
        getThatNewShouCang();
        if (intent != null) {
            type = intent.getIntExtra("type", -1);
        }
        listshouchang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Kept final so the dialog listeners below can use the values for this tap.
                final String url = data.get(position).file;
                final String suffix = data.get(position).suffix;
                if (!TextUtils.isEmpty(data.get(position).fileName) && !TextUtils.isEmpty(data.get(position).suffix)) {
                    // As in downLoad, a dot is inserted when the suffix lacks one, e.g. "report"
                    // + "pdf" and "report" + ".pdf" both give "report.pdf".
                    fileName = data.get(position).fileName + (data.get(position).suffix.startsWith(".") ? "" : ".") + data.get(position).suffix;
                } else {
                    // Example: a URL ending in "/files/abc.pdf" gives "abc.pdf". A URL with no '/'
                    // gives the whole string, since lastIndexOf returns -1. A null URL gives a
                    // null name.
                    fileName = url == null ? null : url.substring(url.lastIndexOf('/') + 1);
                }
                if (type != -1) {
                    if (type == 1) {

                        new AlertDialog.Builder(ShouCangActivity.this)
                                .setTitle("发送文件")
                                .setMessage("您确定发送该文件？")
                                .setNegativeButton("预览", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        yulanDingLis(data.get(position), suffix, url);
                                    }
                                })
                                .setPositiveButton("确定", QueDingLis(url, fileName))
                                .create()
                                .show();
                    } else if (type == 3) {
                        new AlertDialog.Builder(ShouCangActivity.this)
                                .setTitle("预览文件")
                                .setMessage("您确定预览该文件？")
                                .setNegativeButton("预览", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        yulanDingLis(data.get(position), suffix, url);
                                    }
                                })
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        new AlertDialog.Builder(ShouCangActivity.this)
                                .setTitle("发送文件")
                                .setMessage("您确定发送该文件？")
                                .setNegativeButton("预览", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        yulanDingLis(data.get(position), suffix, url);
                                    }
                                })
                                .setPositiveButton("确定", QueDingLis2(data, position))
                                .create()
                                .show();
                    }
                }
            }

        });
        listshouchang.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(ShouCangActivity.this)
                        .setTitle("删除文件")
                        .setMessage("您确定删除该文件？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The id is read when the user confirms, from whatever entry is at
                                // this position at that moment.
                                deleteShouCangItem(data.get(position).id);
                            }
                        })
                        .create()
                        .show();
                return true;
            }
        });
        class_file_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShouCangActivity.this.finish();
            }
        });
    }

    //删除收藏文件
    private void deleteShouCangItem(final String id) {
        // Removes entries locally only after the server reports success. Every entry with a
        // matching id is removed through the iterator, which avoids a
        // ConcurrentModificationException while looping. On error the list is left as it was, and
        // a failure to build the JSON is only printed.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("collectionId", id);
            PostRequest<BaseResponse<String>> execute = OkGo.<BaseResponse<String>>post(EASY_API.CLASS_NOTICE_FILE_COLLECTION_DELETE)
                    .upJson(jsonObject.toString());
            execute.execute(new RequestCallback<BaseResponse<String>>() {
                @Override
                public void onSuccess(Response<BaseResponse<String>> response) {
                    for (Iterator<CollectionEntity> iterator = data.iterator(); iterator.hasNext(); ) {
                        CollectionEntity next = iterator.next();
                        if (next.id.equals(id)) {
                            iterator.remove();
                        }
                    }
                    setadapter();
                }

                @Override
                public void onError(Response<BaseResponse<String>> response) {
                    super.onError(response);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for page 1 with size Integer.MAX_VALUE so the whole collection arrives in one page. On
     * success the list contents are replaced; on error they stay unchanged.
     */
    private void getThatNewShouCang() {
        GetRequest<BaseResponse<CollectionListEntity>> baseResponseGetRequest = OkGo.<BaseResponse<CollectionListEntity>>get(EASY_API.CLASS_NOTICE_FILE_COLLECTION)
                .params("page", 1)
                .params("size", Integer.MAX_VALUE);
        baseResponseGetRequest.execute(new RequestCallback<BaseResponse<CollectionListEntity>>() {
            @Override
            public void onSuccess(Response<BaseResponse<CollectionListEntity>> response) {
                data.clear();
                data.addAll(response.body().data.list);
                setadapter();

            }

            @Override
            public void onError(Response<BaseResponse<CollectionListEntity>> response) {
                super.onError(response);
            }
        });
    }

    private void setadapter() {
        // Toggles between the list and the "no data" view, so an empty result or the last deletion
        // shows the placeholder.
        if (data != null && data.size() > 0) {
            ll_no_data.setVisibility(View.GONE);
            listshouchang.setVisibility(View.VISIBLE);
        } else {
            ll_no_data.setVisibility(View.VISIBLE);
            listshouchang.setVisibility(View.GONE);
        }
        // The adapter is created on the first call only. Later calls just notify it, which works
        // because data is always the same list object.
        if (adapter == null) {
            adapter = new ShouChangAdapter(data, this);
            listshouchang.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Shows the prompt dialog and downloads under the given name. On success it returns the local
     * "path" and "fileName" with RESULT_OK and closes the screen. On failure it shows a toast and
     * the screen stays open.
     */
    private DialogInterface.OnClickListener QueDingLis(final String url, final String fileName) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                uploadPromptDialoge.show();
                DownloadUtil.get().downloadFile(url, fileName, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        uploadPromptDialoge.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("path", file.getPath());
                        intent.putExtra("fileName", file.getName());
                        setResult(RESULT_OK, intent);
                        ShouCangActivity.this.finish();
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed() {
                        uploadPromptDialoge.dismiss();
                        Toast.makeText(ShouCangActivity.this, "下载失败,请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
        return onClickListener;
    }

    /**
     * The entry is read from the list when the button is clicked, not when the dialog is built.
     */
    private DialogInterface.OnClickListener QueDingLis2(final List<CollectionEntity> data, final int position) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("fileUrl", data.get(position).file);
                intent.putExtra("fileName", data.get(position).fileName);
                intent.putExtra("fileSize", data.get(position).fileSize);
                intent.putExtra("fileSuffix", data.get(position).suffix);
                setResult(RESULT_OK, intent);
                ShouCangActivity.this.finish();
            }
        };
        return onClickListener;
    }

    /**
     * The suffix must match exactly, with or without a leading dot, and the match is
     * case-sensitive. For example, "MP4" falls through to the default and is downloaded.
     */
    private void yulanDingLis(CollectionEntity entity, String suffix, String url) {
        if (!TextUtils.isEmpty(suffix)) {
            switch (suffix) {
                //视频类型
                case ".mp4":
                case "mp4":
                case ".3gp":
                case "3gp":
                case ".avi":
                case "avi":
                case ".rmvb":
                case "rmvb":
                    //跳转到播放界面
                    Intent intent = new Intent(ShouCangActivity.this, DynamicViodeActivity.class);
                    intent.putExtra("media", url);
                    startActivity(intent);
                    break;
                //图片类型
                case ".bmp":
                case "bmp":
                case ".jpg":
                case "jpg":
                case ".png":
                case "png":
                case ".gif":
                case "gif":
                case ".svg":
                case "svg":
                case ".raw":
                case "raw":
                    //图片预览
                    ArrayList<String> urlList = new ArrayList<>();
                    urlList.add(url);
                    PictureConfig config = new PictureConfig.Builder()
                            .setListData(urlList)//图片集合
                            .setPosition(-1)//图片位置
                            .setIsShowNumber(false)//是否显示数字
                            .needDownload(true)
                            .build();
                    ImagePagerActivity.startActivity(ShouCangActivity.this, config);
                    break;
                default:
                    downLoad(entity, url);
                    break;
            }
        } else {
            // An empty or null suffix skips the type check and downloads directly.
            downLoad(entity, url);
        }
    }

    /**
     * Builds the local name from the entry itself, not from the fileName field set on tap. A dot
     * is added when the suffix lacks one. A null suffix is treated as "", so "report" gives
     * "report.".
     */
    private void downLoad(CollectionEntity entity, String url) {
        uploadPromptDialoge.show();
        String fileName;
        String suffix = entity.suffix == null ? "" : entity.suffix;
        if (suffix.startsWith(".")) {
            fileName = entity.fileName + suffix;
        } else {
            fileName = entity.fileName + "." + suffix;
        }
        DownloadUtil.get().downloadFile(url, fileName, new DownloadUtil.OnDownloadListener() {

            @Override
            public void onDownloadSuccess(File file) {
                uploadPromptDialoge.dismiss();
                // After the download finishes, the file is opened through DownloadUtil.openFile.
                DownloadUtil.get().openFile(ShouCangActivity.this, file);
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed() {
                uploadPromptDialoge.dismiss();
                Toast.makeText(ShouCangActivity.this, "文件下载失败,请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here in case a download is still running when the screen is destroyed.
        if (uploadPromptDialoge != null) {
            uploadPromptDialoge.dismiss();
        }
    }
}
