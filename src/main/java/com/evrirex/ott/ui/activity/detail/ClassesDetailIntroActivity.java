/*
 * Shows an intro page for either a course or a program. registerDataManager reads two JSON extras,
 * fills in title, tags, viewer count and description, and shows or hides the teacher block. The
 * view fields are assigned by ClassesDetailIntroActivity_ViewBinding from the ids given in
 * @BindView.
 */
package com.evrirex.ott.ui.activity.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evrirex.ott.entity.cartoon.CartoonDetailEntity;
import com.evrirex.ott.entity.detail.CourseEntity;
import com.evrirex.ott.entity.detail.TeacherEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.base.BaseActivity;
import com.evrirex.ott.util.ImageLoader;
import com.evrirex.ott.util.JsonUtils;

public class ClassesDetailIntroActivity extends BaseActivity{

    /**
     * Each annotated field must match a view with that id and type in the layout returned by
     * getLayoutId.
     */
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_viewers_num)
    TextView tvViewersNum;
    @BindView(R.id.tv_class_intro)
    TextView tvClassIntro;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.tv_teach_age)
    TextView tvTeachAge;
    @BindView(R.id.tv_teacher_intro)
    TextView tvTeacherIntro;
    @BindView(R.id.ll_intro)
    LinearLayout llIntro;
    @BindView(R.id.iv_teacher)
    ImageView ivTeacher;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Teacher block: registerDataManager makes it visible only for a course that has a teacher and
     * has no program extra alongside it.
     */
    @BindView(R.id.ll_interaction)
    RelativeLayout llInteraction;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classes_detail_intro;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    // Fills the page from a course or a program passed as JSON extras; a program hides the teacher part
    @Override
    protected void registerDataManager() {
        // Both extras are parsed on every call. A null result skips its branch, so with neither
        // extra the views keep their layout text.
        CourseEntity courseBean = JsonUtils.fromJson2(getIntent().getStringExtra("course"), CourseEntity.class);
        CartoonDetailEntity entity = JsonUtils.fromJson2(getIntent().getStringExtra("program"), CartoonDetailEntity.class);
        if(courseBean != null){
            // Shown first, then hidden again below if the course has no teacher.
            llInteraction.setVisibility(View.VISIBLE);
            TeacherEntity teacherBean = courseBean.getTeacher();
            tvTitle.setText(courseBean.getTitle());
            tvType.setText(courseBean.getTags());
            // The count gets the suffix 人观看 ('people watching') by string concatenation, so 120
            // becomes '120人观看'.
            tvViewersNum.setText(courseBean.getPlayerNum()+"人观看");
            tvClassIntro.setText(courseBean.getDescription());
            if(teacherBean != null){
                tvTeacherName.setText(teacherBean.getName());
                tvTeachAge.setText(teacherBean.getShortDesc());
                tvTeacherIntro.setText(teacherBean.getDescription());
                // default_img is passed as the placeholder for the teacher photo.
                ImageLoader.getInstance().loadImageWithPlaceholder(activity, teacherBean.getImage(), R.mipmap.default_img, ivTeacher);
            }else {
                llInteraction.setVisibility(View.GONE);
            }
        }
        // Runs after the course branch. If both extras are present, the program's texts overwrite
        // the course's and the teacher block ends up hidden.
        if(entity != null){
            llInteraction.setVisibility(View.GONE);
            tvTitle.setText(entity.getTitle());
            tvType.setText(entity.getTags());
            tvViewersNum.setText(entity.getPlayerNum()+"人观看");
            tvClassIntro.setText(entity.getDescription());
        }
    }
}
