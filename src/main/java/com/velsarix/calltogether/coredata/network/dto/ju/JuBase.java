package com.velsarix.calltogether.coredata.network.dto.ju;

import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.coredata.network.dto.address.Address;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 *      desc   : 聚基本信息 DTO
 * </pre>
 */
public final class JuBase implements Serializable {

    /**
     * A fixed UID lets JuBase be passed between screens as Serializable across app builds.
     */
    private static final long serialVersionUID = -3162617191504904458L;
    /**
     * 集ID
     */
    public String id;
    public String title;
    public String notice;
    /**
     * 集状态(1 讨论中: 人数、时间、地点未达到筛选条件; 2 集合中: 不会再添加筛选条件; 3 已成集: 时间达到,成集;已确认参加集的人数, 集时间
     * 4 已完结: 集分享出去了,或者刷到首页 5 已解散:  集创建了,未分享, 这里包括人数降为0的;也有手动解散的, 可以分享出去 6 已冻结)
     */
    public Integer status;
    /**
     * 集类型(1 活动-功能依据此类型区分; 2 同事; 3 同学)
     */
    public Integer type;
    /**
     * 诚意指数(1 - 10分, 10分制)
     */
    public Integer credit;
    /**
     * 排序时间
     */
    public Long tid;
    /**
     * 时间
     */
    public Long beginTime;

    /**
     * 报名截止时间
     */
    public Long enrollEndTime;

    /**
     * 创建时间
     */
    public Long createTime;

    /**
     * 地址
     */
    public Address address;
    /**
     * 成集下限
     */
    public Integer minLeaguerNum;
    /**
     * 成集上限
     */
    public Integer maxLeaguerNum;

    /**
     * 集列表头像(成员, 成功的在前面, 如果有重复人, 则后面的不用展示)
     */
    public List<JuLeaguer> juLeaguers;
    /**
     * 权限(-1 不可查看, 1 浏览对方在集的关系数据, 2 组队, 4 私聊)
     */
    public Integer relationOfUJ;
    /**
     * 专辑图片相对地址(封面专辑的索引对应这里的相对地址, 但如果值为null或不存在, 则说明只有[空壳]封面)
     */
    public List<String> album;
    /**
     * 人数是否满员
     */
    public Boolean success;
    /**
     * 是否允许邀约
     */
    public Boolean openInvite;
    /**
     * 是否需要申请
     */
    public Boolean needApply;

    /**
     * 聚集数
     */
    public Integer enrollNum;
    public Boolean customCategory;
    public Boolean enrollUnlock;
    public Integer allowableCount;
    public Integer forbiddenCount;
    public List<String> allowableTags;
    public List<String> forbiddenTags;
    public List<Friend> allowableUsers;
    public List<Friend> forbiddenUsers;
    /**
     * A leaf category; its top-level category is in category.parent.
     */
    public JuCategory category;
    /**
     * 未读留言数
     */
    public Integer memoNum;
}
