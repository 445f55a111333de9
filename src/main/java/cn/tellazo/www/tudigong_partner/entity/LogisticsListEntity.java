package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of driver evaluations (partner/Logistics/evaluate_history); the key is data, not list.
 */
public class LogisticsListEntity {

    private List<EvaluateListEntity> data;

    public List<EvaluateListEntity> getData() {
        return data;
    }

    public void setData(List<EvaluateListEntity> data) {
        this.data = data;
    }
}
