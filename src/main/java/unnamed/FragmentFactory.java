/*
 * Maps a step name and a qsId to the fragment shown for that step, and builds the ordered step
 * list for a qsId. For basicInfo, moneyInfo, experienceInfo and resultInfo, the qsId "90002" picks
 * one fragment class and any other value, including null, picks the other. The names in
 * getStepList are the same strings that createFragment accepts.
 */
package unnamed;

import com.evtanix.plat.android.ganggukaihu.fragment.AgreeAndOutgivingFragment;
import com.evtanix.plat.android.ganggukaihu.fragment.AgreeFragment;
import com.evtanix.plat.android.ganggukaihu.fragment.BasicInfoFragmentCT;
import com.evtanix.plat.android.ganggukaihu.fragment.BasicInfoFragmentGK;
import com.evtanix.plat.android.ganggukaihu.fragment.ConfirmFragment;
import com.evtanix.plat.android.ganggukaihu.fragment.DeclareFragment;
import com.evtanix.plat.android.ganggukaihu.fragment.ExperienceFragment;
import com.evtanix.plat.android.ganggukaihu.fragment.ExperienceFragmentGK;
import com.evtanix.plat.android.ganggukaihu.fragment.FirstPageFragment;
import com.evtanix.plat.android.ganggukaihu.fragment.GangguKaihuBaseFragment;
import com.evtanix.plat.android.ganggukaihu.fragment.MoneyInfoFragment;
import com.evtanix.plat.android.ganggukaihu.fragment.MoneyInfoFragmentGK;
import com.evtanix.plat.android.ganggukaihu.fragment.OutgivingFragment;
import com.evtanix.plat.android.ganggukaihu.fragment.QueryFragment;
import com.evtanix.plat.android.ganggukaihu.fragment.ResultFragmentCT;
import com.evtanix.plat.android.ganggukaihu.fragment.ResultFragmentGK;
import com.evtanix.plat.android.ganggukaihu.fragment.UploadPhotoFragment;

import java.util.ArrayList;

public class FragmentFactory {
    /**
     * Each comparison is written as constant.equals(value), so a null step or qsId does not throw
     * and simply falls to the default branches. Any unmatched step, including firstPage, yields
     * FirstPageFragment.
     */
    public static GangguKaihuBaseFragment createFragment(String step, String qsId) {
        if ("basicInfo".equals(step)) {
            if ("90002".equals(qsId)) {
                return new BasicInfoFragmentCT();
            }
            return new BasicInfoFragmentGK();
        } else if ("uploadPhoto".equals(step)) {
            return new UploadPhotoFragment();
        } else if ("moneyInfo".equals(step)) {
            if ("90002".equals(qsId)) {
                return new MoneyInfoFragment();
            }
            return new MoneyInfoFragmentGK();
        } else if ("experienceInfo".equals(step)) {
            if ("90002".equals(qsId)) {
                return new ExperienceFragment();
            }
            return new ExperienceFragmentGK();
        } else if ("declareInfo".equals(step)) {
            return new DeclareFragment();
        } else if ("resultInfo".equals(step)) {
            if ("90002".equals(qsId)) {
                return new ResultFragmentCT();
            }
            return new ResultFragmentGK();
        } else if ("agreeOutgiving".equals(step)) {
            return new AgreeAndOutgivingFragment();
        } else if ("agree".equals(step)) {
            return new AgreeFragment();
        } else if ("outgiving".equals(step)) {
            return new OutgivingFragment();
        } else if ("confirm".equals(step)) {
            return new ConfirmFragment();
        } else if ("query".equals(step)) {
            return new QueryFragment();
        } else {
            return new FirstPageFragment();
        }
    }

    /**
     * Example: qsId "90002" gives six steps (firstPage, basicInfo, uploadPhoto, moneyInfo,
     * experienceInfo, declareInfo). Any other qsId gives five (firstPage, basicInfo, moneyInfo,
     * experienceInfo, confirm).
     */
    public static ArrayList<String> getStepList(String qsId) {
        // A new list is built on each call, so a caller can change it without affecting later
        // calls.
        ArrayList<String> stepList = new ArrayList<String>();
        stepList.add("firstPage");
        stepList.add("basicInfo");
        if ("90002".equals(qsId)) {
            stepList.add("uploadPhoto");
        }
        stepList.add("moneyInfo");
        stepList.add("experienceInfo");
        if ("90002".equals(qsId)) {
            stepList.add("declareInfo");
        } else {
            stepList.add("confirm");
        }
        return stepList;
    }
}
