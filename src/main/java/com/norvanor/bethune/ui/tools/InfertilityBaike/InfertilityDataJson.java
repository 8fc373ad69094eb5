/*
 * Keeps the infertility disease entries as one embedded JSON array. fastjson parses it into
 * Infertility objects on the first call, and the result is cached in a static list. Every caller
 * gets that same list object rather than a copy. Each entry has an id, a name and a set of text
 * fields that fastjson fills into Infertility properties of the same names.
 */
package com.norvanor.bethune.ui.tools.InfertilityBaike;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * The infertility encyclopedia: one Infertility per disease, looked up by id.
 */
public class InfertilityDataJson {

    /**
     * Null before the first call. After a parse that yields null or throws, it is an empty list,
     * so the next call parses again.
     */
    private static List<Infertility> infertilities;

    /**
     * Returns the shared list parsed from the embedded JSON; it is parsed again only while the
     * cached list is empty.
     */
    public static List<Infertility> getInfertilities() {
        // CollectionUtils.isEmpty treats null and an empty list alike, so one check covers both
        // the first call and a failed earlier parse.
        if (!CollectionUtils.isEmpty(infertilities)) {
            return infertilities;
        }
        // Assigned before parsing, so this method never returns null: if parseArray yields null,
        // the empty list is returned.
        infertilities = new ArrayList<>();
        // Four entries with id 1 to 4 in ascending order, so list index i holds id i+1. That holds
        // only while the entries stay sorted and have no gaps.
        String infertilitiesString =
                "[" +
                "{\"id\": 1, \"name\": \"多囊卵巢综合征\", \"departmentMain\": \"妇产科\", \"departmentSub\": \"-生殖医学科\", \"symptomKind\": \"月经不调，不孕\", \"overview\": \"多囊卵巢综合征是育龄女性常见的内分泌代谢疾病，以排卵障碍、雄激素偏高和卵巢多囊样改变为特点，是排卵障碍性不孕的常见原因。\", \"cause\": \"与遗传、胰岛素抵抗、内分泌失调及环境因素有关。\", \"symptomDescription\": \"月经稀发或闭经、不孕、多毛、痤疮、肥胖等。\", \"treatment\": \"调整生活方式、控制体重，在医生指导下调整月经周期、降低雄激素、促排卵治疗。\", \"examination\": \"性激素六项、B超检查卵巢、糖耐量及胰岛素检查。\", \"prevention\": \"合理饮食、规律运动、保持正常体重。\", \"diagnosisCategory\": \"需与高泌乳素血症、甲状腺功能异常等引起的月经异常相鉴别。\", \"complications\": \"糖尿病、高脂血症、子宫内膜病变等。\", \"relatedDiseases\": \"排卵障碍、肥胖症\"}," +
                "{\"id\": 2, \"name\": \"输卵管阻塞\", \"departmentMain\": \"妇产科\", \"departmentSub\": \"-生殖医学科\", \"symptomKind\": \"不孕\", \"overview\": \"输卵管阻塞使精子与卵子不能相遇，是女性不孕的常见原因之一。\", \"cause\": \"多由盆腔炎症、输卵管炎、子宫内膜异位症或盆腔手术后粘连引起。\", \"symptomDescription\": \"多数没有明显症状，部分有下腹隐痛、白带增多、痛经等。\", \"treatment\": \"根据阻塞部位和程度选择宫腹腔镜手术疏通，或选择辅助生殖技术。\", \"examination\": \"输卵管造影、宫腹腔镜检查。\", \"prevention\": \"注意经期及性生活卫生，及时治疗盆腔炎症，避免非意愿妊娠和反复人流。\", \"diagnosisCategory\": \"需与排卵障碍、男方因素等其他不孕原因相鉴别。\", \"complications\": \"异位妊娠。\", \"relatedDiseases\": \"盆腔炎、异位妊娠\"}," +
                "{\"id\": 3, \"name\": \"子宫内膜异位症\", \"departmentMain\": \"妇产科\", \"departmentSub\": \"\", \"symptomKind\": \"痛经，不孕\", \"overview\": \"子宫内膜组织生长在子宫腔以外的部位，引起疼痛和不孕等，是育龄女性的常见病。\", \"cause\": \"与经血逆流、免疫因素、遗传因素等有关。\", \"symptomDescription\": \"进行性加重的痛经、慢性盆腔痛、性交痛、不孕。\", \"treatment\": \"在医生指导下药物治疗或腹腔镜手术，有生育要求者可结合辅助生殖技术。\", \"examination\": \"妇科检查、B超、CA125检测、腹腔镜检查。\", \"prevention\": \"经期避免剧烈运动和性生活，避免反复宫腔操作。\", \"diagnosisCategory\": \"需与盆腔炎性包块、卵巢肿瘤相鉴别。\", \"complications\": \"卵巢巧克力囊肿、盆腔粘连。\", \"relatedDiseases\": \"子宫腺肌病、输卵管阻塞\"}," +
                "{\"id\": 4, \"name\": \"少弱精子症\", \"departmentMain\": \"男科\", \"departmentSub\": \"\", \"symptomKind\": \"男性不育\", \"overview\": \"精液中精子数量减少或活力降低，是男性不育的常见原因。\", \"cause\": \"与精索静脉曲张、生殖道感染、内分泌异常、吸烟饮酒、高温环境等有关。\", \"symptomDescription\": \"多数没有明显不适，主要表现为婚后不育。\", \"treatment\": \"去除病因、改善生活习惯，在医生指导下药物或手术治疗，必要时选择辅助生殖技术。\", \"examination\": \"精液常规分析、性激素检查、阴囊B超。\", \"prevention\": \"戒烟限酒、避免久坐和高温环境、规律作息。\", \"diagnosisCategory\": \"\", \"complications\": \"\", \"relatedDiseases\": \"精索静脉曲张\"}" +
                "]";
        // parseArray keeps array order and builds one Infertility per object; keys such as
        // departmentMain and relatedDiseases must match Infertility's property names.
        List<Infertility> parsed = JSON.parseArray(infertilitiesString, Infertility.class);
        // Guarded because addAll would throw on null; an unusable result leaves the cached list
        // empty.
        if (parsed != null) {
            infertilities.addAll(parsed);
        }
        return infertilities;
    }
}
