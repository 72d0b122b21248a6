/*
 * Maps each binding layout of the app to a factory that builds its binding object from an inflated
 * root view. A static block fills two SparseArrays keyed by layout id, one holding the layout's
 * name and one holding a constructor reference. getDataBinder looks both up, checks the root's tag
 * against the name and then calls the factory. The binding class for a layout comes from this
 * table, not from the layout's name.
 */
package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

import app.databinding.ActivityIntroBinding;
import app.databinding.ActivityMore2ProfileBinding;
import app.databinding.ActivityMoreFreeChargeBinding;
import app.databinding.ActivityMorePaymentBinding;
import app.databinding.ActivityMoreSettingBinding;
import app.databinding.ActivityMoreWarningBinding;
import app.databinding.ActivityTalk2WriteBinding;
import app.databinding.ActivityTermsBinding;
import app.databinding.AroundFragmentBinding;
import app.databinding.ConsentBindingImpl;
import app.databinding.HeaderBindingImpl;
import app.databinding.LabelsBinding;
import app.databinding.MenuBindingImpl;
import app.databinding.More8InfoBinding;
import app.databinding.More8InfoNewBinding;
import app.databinding.More8InfoNewMoreBinding;
import app.databinding.TalkMainBinding;
import databinding.ActivityChat2DetailBinding;
import databinding.ActivityChat3LockScreenBinding;
import databinding.ActivityImageBinding;
import databinding.ActivityJoinBinding;
import databinding.FragmentChat1MainBinding;
import kr.co.weltetia.cheongchun.R;

/**
 * 이 앱의 바인딩 레이아웃과 그 바인딩 클래스 (데이터 바인딩 빌드가 만드는 매퍼에 해당).
 * 레이아웃 루트의 태그는 "layout/<레이아웃 이름>_0" 이어야 한다.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Matches the (DataBindingComponent, View) constructors of the binding classes, so each can be
     * registered as ClassName::new.
     */
    private interface Factory {
        ViewDataBinding create(DataBindingComponent bindingComponent, View root);
    }

    /**
     * Both arrays always get the same keys because add writes to them together, so a name exists
     * for every registered factory.
     */
    private static final SparseArray<String> LAYOUT_NAMES = new SparseArray<>();
    private static final SparseArray<Factory> FACTORIES = new SparseArray<>();

    /**
     * Registering the same layout id twice keeps the later name and factory.
     */
    private static void add(int layoutId, String name, Factory factory) {
        LAYOUT_NAMES.put(layoutId, name);
        FACTORIES.put(layoutId, factory);
    }

    static {
        // Each line gives the layout id, its name as used in the root tag and the binding to
        // build. For example, activity_main builds HeaderBindingImpl and expects the tag
        // layout/activity_main_0.
        add(R.layout.activity_chat2_detail, "activity_chat2_detail", ActivityChat2DetailBinding::new);
        add(R.layout.activity_chat3_lock_screen, "activity_chat3_lock_screen", ActivityChat3LockScreenBinding::new);
        add(R.layout.activity_image, "activity_image", ActivityImageBinding::new);
        add(R.layout.activity_intro, "activity_intro", ActivityIntroBinding::new);
        add(R.layout.activity_join, "activity_join", ActivityJoinBinding::new);
        add(R.layout.activity_main, "activity_main", HeaderBindingImpl::new);
        add(R.layout.activity_main_auth, "activity_main_auth", LabelsBinding::new);
        add(R.layout.activity_more2_profile, "activity_more2_profile", ActivityMore2ProfileBinding::new);
        add(R.layout.activity_more3_payment, "activity_more3_payment", ActivityMorePaymentBinding::new);
        add(R.layout.activity_more5_free_charge, "activity_more5_free_charge", ActivityMoreFreeChargeBinding::new);
        add(R.layout.activity_more6_setting, "activity_more6_setting", ActivityMoreSettingBinding::new);
        add(R.layout.activity_more7_warning, "activity_more7_warning", ActivityMoreWarningBinding::new);
        add(R.layout.activity_more8_info, "activity_more8_info", More8InfoBinding::new);
        add(R.layout.activity_more8_info_new, "activity_more8_info_new", More8InfoNewBinding::new);
        add(R.layout.activity_more8_info_new_more, "activity_more8_info_new_more", More8InfoNewMoreBinding::new);
        add(R.layout.activity_talk2_write, "activity_talk2_write", ActivityTalk2WriteBinding::new);
        add(R.layout.activity_terms, "activity_terms", ActivityTermsBinding::new);
        add(R.layout.activity_warning, "activity_warning", ConsentBindingImpl::new);
        add(R.layout.fragment_around1_main, "fragment_around1_main", AroundFragmentBinding::new);
        add(R.layout.fragment_chat1_main, "fragment_chat1_main", FragmentChat1MainBinding::new);
        add(R.layout.fragment_more1_main, "fragment_more1_main", MenuBindingImpl::new);
        add(R.layout.fragment_talk1_main, "fragment_talk1_main", TalkMainBinding::new);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Layouts not in the table give null rather than an error, leaving the caller to handle
        // them.
        Factory factory = FACTORIES.get(layoutId);
        if (factory == null) {
            return null;
        }
        Object tag = view.getTag();
        // A root without any tag is rejected before the name check.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        String name = LAYOUT_NAMES.get(layoutId);
        // Only the _0 variant is accepted. A root tagged layout/activity_join_1 for activity_join
        // fails here.
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        // The factory receives the component and the root view unchanged.
        return factory.create(bindingComponent, view);
    }
}
