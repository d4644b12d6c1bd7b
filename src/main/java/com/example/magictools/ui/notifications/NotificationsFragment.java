/*
 * Builds a photo-collage screen from a strip of template cards, a preview image that opens the
 * system picker, and a CollageLayout that holds the chosen photos. Tapping the preview runs
 * pickImages, and onActivityResult stores the returned URIs in selectedImages, sets the template
 * on collageLayout and loads each URI with Glide into the slot of the same index. selectStyle
 * highlights a card and shows its preview; if photos are already chosen, it replaces the collage
 * in show_container with a new CollageLayout for that template and reloads them. The share and
 * save buttons both call savePhoto on whatever collageLayout currently holds.
 */
package com.example.magictools.ui.notifications;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.magictools.R;
import com.example.magictools.collagelayout.CollageLayout;

import app.net.PageTracker;

import com.bumptech.glide.Glide;

import template.ImageLoadListener;
import template.StyleItem;

import java.util.ArrayList;

public class NotificationsFragment extends Fragment {
    /**
     * Id of the StyleItem last passed through selectStyle; onActivityResult hands it to
     * setTemplate.
     */
    public int selectedStyleId = 0;
    public View rootView;
    /**
     * selectStyle may replace this with a new instance, and the button lambdas read the field on
     * each tap, so they act on the collage currently on screen.
     */
    public CollageLayout collageLayout;
    // 模板数据
    public ArrayList<StyleItem> styles;

    public static final int INITIAL_POSITION = 0;

    //模板卡片
    public LinearLayout styleContainer;
    public Button startButton;
    public Button saveButton;

    // 用于存储已选图片的集合
    public final ArrayList<Uri> selectedImages = new ArrayList<>();

    public ImageView previewImage;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NotificationsViewModel notificationsViewModel = new ViewModelProvider(this).get(NotificationsViewModel.class);

        rootView = inflater.inflate(R.layout.fragment_notifications, container, false);

        // 初始化CollageLayout
        collageLayout = rootView.findViewById(R.id.collage_layout_new);

        // 初始化控件
        previewImage = rootView.findViewById(R.id.previewImage);
        styleContainer = rootView.findViewById(R.id.styleContainer);
        startButton = rootView.findViewById(R.id.startButton);
        saveButton = rootView.findViewById(R.id.saveButton);

        //初始化模板列表
        styles = new ArrayList<>();
        // Each entry pairs an id with a card thumbnail and a large preview; here each id equals
        // its list index, so the index passed to selectStyle and the template id agree.
        styles.add(new StyleItem(0, R.drawable.a1_2, R.drawable.aa1_2));
        styles.add(new StyleItem(1, R.drawable.a2_1, R.drawable.aa2_1));
        styles.add(new StyleItem(2, R.drawable.a3_1_2, R.drawable.aa3_1_2));
        styles.add(new StyleItem(3, R.drawable.a2_2, R.drawable.aa2_2));
        styles.add(new StyleItem(4, R.drawable.a3_2_1, R.drawable.aa3_2_1));
        styles.add(new StyleItem(5, R.drawable.a3_1, R.drawable.aa3_1));
        styles.add(new StyleItem(6, R.drawable.a2_3, R.drawable.aa2_3));
        styles.add(new StyleItem(7, R.drawable.a3_2, R.drawable.aa3_2));
        styles.add(new StyleItem(8, R.drawable.a3_22, R.drawable.aa3_22));
        styles.add(new StyleItem(9, R.drawable.a2_31, R.drawable.aa2_31));
        styles.add(new StyleItem(10, R.drawable.a3_3, R.drawable.aa3_3));
        styles.add(new StyleItem(11, R.drawable.a3_31, R.drawable.aa3_31));
        styles.add(new StyleItem(12, R.drawable.a3_2_2, R.drawable.aa3_2_2));

        // 添加模板卡片
        LayoutInflater styleInflater = LayoutInflater.from(getContext());
        // Cards are added in list order, so child i of styleContainer matches styles.get(i), which
        // is what lets selectStyle highlight by index.
        for (int i = 0; i < styles.size(); i++) {
            View styleCard = styleInflater.inflate(R.layout.item_style_card, styleContainer, false);
            StyleItem style = styles.get(i);

            ImageView img = styleCard.findViewById(R.id.styleImage);
            img.setImageResource(style.thumbnailResId);

            // 设置点击监听
            int finalI = i;
            // finalI is a copy of the loop counter, because the lambda can capture only an
            // effectively final variable.
            styleCard.setOnClickListener(v -> selectStyle(finalI));

            styleContainer.addView(styleCard);
        }


        // 设置初始样式为第一张
        if (!styles.isEmpty()) {
            // Highlights the first card and shows its preview; selectedImages is still empty here,
            // so no collage is rebuilt.
            selectStyle(0);
        }


        // 点击预览图，从系统相册选择多张图片（请求码101）
        previewImage.setOnClickListener(v -> pickImages());

        // 设置按钮点击事件
        startButton.setOnClickListener(v -> {
            // 设置意图
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The value savePhoto returns on this tap is sent as the shared stream, and
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read a content URI passed that
            // way.
            intent.putExtra(Intent.EXTRA_STREAM, collageLayout.savePhoto());

            // 启动分享
            startActivity(Intent.createChooser(intent, "分享"));
        });

        // Saves without sharing; the value savePhoto returns is discarded.
        saveButton.setOnClickListener(v -> {
            // 保存拼图
            collageLayout.savePhoto();
        });


        return rootView;
    }

    public final void selectStyle(int index) {
        // Out-of-range indexes, such as -1 or 13 with the 13 templates, return without changing
        // any state.
        if (index < 0 || index >= styles.size()) return;

        // 获取当前选中的样式对象
        StyleItem selectedStyle = styles.get(index);

        // 更新所有卡片背景状态
        for (int i = 0; i < styleContainer.getChildCount(); i++) {
            View card = styleContainer.getChildAt(i);
            // Only the card at index gets the selected background; the others are set to null,
            // which clears an earlier highlight.
            boolean isSelected = (i == index);

            // 设置选中背景
            card.setBackground(isSelected ?
                    ContextCompat.getDrawable(getContext(), R.drawable.style_selected_bg) :
                    null);
        }

        // 更新预览图
        previewImage.setImageResource(selectedStyle.previewResId);
        // Shown again after a pick hid it, so that tapping it picks photos anew.
        previewImage.setVisibility(View.VISIBLE);
        Log.e("@@@@选择模版id：", Integer.toString(index));
        selectedStyleId = selectedStyle.id;
        // 选择模板，并加载带有图片的 CollageLayout
        if (!selectedImages.isEmpty()) {
            // The collage view is swapped for a new one built for the template, and the photos are
            // then loaded into the new view's slots.
            FrameLayout imageContainer = rootView.findViewById(R.id.show_container);
            imageContainer.removeAllViews();
            collageLayout = new CollageLayout(getContext(), selectedStyleId);
            imageContainer.addView(collageLayout);

            for (int i = 0; i < selectedImages.size(); i++) {
                // Photos beyond the template's slot count are skipped; with 4 photos and a 2-slot
                // template, only photos 0 and 1 load.
                if (i < collageLayout.getChildCount()) { // 确保索引在当前布局的有效范围内
                    Uri imageUri = selectedImages.get(i);
                    // 以位图方式加载图片，加载完成后填入拼图第 i 格
                    Glide.with(getActivity()).asBitmap().load(imageUri).into(new ImageLoadListener(this, i));
                }
            }
        }
    }

    /**
     * Opens the system image picker for several images; the result comes back under 101.
     */
    public final void pickImages() {
        // With EXTRA_ALLOW_MULTIPLE, the result carries several URIs in ClipData or one in
        // getData, and onActivityResult handles both cases.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "选择图片"), 101);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a different request code leaves selectedImages and the collage
        // untouched.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (data.getClipData() != null) {
                // 多选情况
                int count = data.getClipData().getItemCount();
                selectedImages.clear(); // 清除之前的图片
                for (int i = 0; i < count; i++) {
                    Uri imageUri = data.getClipData().getItemAt(i).getUri();
                    selectedImages.add(imageUri); // 添加新选择的图片
                }
            } else if (data.getData() != null) {
                // 单选情况
                Uri imageUri = data.getData();
                // The list is not cleared here, so a single pick is added after earlier photos and
                // lands in slot size-1, if the template has that slot.
                selectedImages.add(imageUri); // 添加新选择的图片
            }

            // Fills the collage on screen, first set to the chosen template.
            collageLayout.setTemplate(selectedStyleId);
            for (int i = 0; i < selectedImages.size(); i++) {
                if (i < collageLayout.getChildCount()) { // 确保索引在当前布局的有效范围内
                    Uri imageUri = selectedImages.get(i);
                    // 以位图方式加载图片，加载完成后填入拼图第 i 格
                    Glide.with(getActivity()).asBitmap().load(imageUri).into(new ImageLoadListener(this, i));
                }
            }
            // 隐藏预览图
            previewImage.setVisibility(View.GONE);
        }
    }


    @Override
    public final void onPause() {
        // Reports the page end before the superclass pause, under the same name that onResume
        // reports as the start.
        PageTracker.onPageEnd(this.getActivity(), "TemplateFragment");
        super.onPause();
    }

    @Override
    public final void onResume() {
        PageTracker.onPageStart(this.getActivity(), "TemplateFragment");
        super.onResume();
    }

}
