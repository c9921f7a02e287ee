package com.velsarix.calltogether.coredata.network.dto.ju;

import com.velsarix.calltogether.coredata.network.dto.address.Address;

import java.util.List;

/**
 * <pre>
 *      desc   : 聚修改信息 DTO
 * </pre>
 */
public final class JuUpdate {

    /**
     * 集ID
     */
    public String id;
    /**
     * 分类
     */
    public JuCategory category;
    /**
     * 聚主题
     */
    public String title;
    /**
     * 集说明
     */
    public String notice;
    /**
     * 集类型
     */
    public Integer type;
    /**
     * 集时间
     */
    public Long beginTime;
    /**
     * 报名截止时间
     */
    public Long enrollEndTime;
    /**
     * 置顶&显示
     */
    public Boolean top;
    /**
     * 成集下限
     */
    public Integer minLeaguerNum;
    /**
     * 成集上限
     */
    public Integer maxLeaguerNum;
    /**
     * 地址
     */
    public Address address;
    /**
     * 专辑图片地址
     */
    public List<String> album;
    /**
     * 是否允许邀约
     */
    public Boolean openInvite;
    /**
     * 关闭通知
     */
    public Boolean disturb;
    /**
     * 诚意指数(1 - 10分)
     */
    public Integer credit;

    /**
     * 是否需要申请
     */
    public Boolean needApply;
    /**
     * These lists hold user ids as strings, while JuBase returns full Friend objects.
     */
    public List<String> allowableUsers;//接受我邀请的人
    public List<String> forbiddenUsers;//拒绝我邀请的人
    /**
     * The tag lists are combined as a union.
     */
    public List<String> allowableTags;//并集
    public List<String> forbiddenTags;//并集
}
