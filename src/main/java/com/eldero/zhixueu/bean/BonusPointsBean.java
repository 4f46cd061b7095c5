/*
 * A server reply with a numeric status, a message text and a list of reward items, each with an
 * id, a name and a pic value. Unlike BaseBean, status here is an int.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

/**
 * 班级的积分奖励项（PHP home/level/reward），pic 为图标序号
 */
public class BonusPointsBean {
    private int status;
    private String list;
    private List<RewardBean> reward;

    public int getStatus() {
        return status;
    }

    public String getList() {
        return list;
    }

    public List<RewardBean> getReward() {
        return reward;
    }

    public static class RewardBean {
        private String id;
        private String name;
        private String pic;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }
    }
}
