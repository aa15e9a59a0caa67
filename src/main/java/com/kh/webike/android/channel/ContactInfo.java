package com.kh.webike.android.channel;

/**
 * 联系人信息传输层对象
 * 
 */
public final class ContactInfo
{
    /**
     * 联系人姓名
     */
    private String name;

    /**
     * 电话
     */
    private String phone;

    /**
     * 邮箱地址
     */
    private String email;

    /**
     * 地址
     */
    private String address;

    /**
     * 隶属公司
     */
    private String company;

    /**
     * 职务
     */
    private String job;

    /**
     * 联系人备注
     */
    private String memo;

    /**
     * @return name
     */
    public final String getName()
    {
        // Getters here return null until the matching setter has been called.
        return name;
    }

    /**
     * @param name Sets name
     */
    public final void setName(String name)
    {
        // Setters store values as given, null included, with no trimming or format checks.
        this.name = name;
    }

    /**
     * @return email
     */
    public final String getEmail()
    {
        return email;
    }

    /**
     * @param phone 联系人电话
     */
    public final void setPhone(String phone)
    {
        // The phone number is kept as a String, and no format is enforced.
        this.phone = phone;
    }

    /**
     * @return company
     */
    public final String getCompany()
    {
        return company;
    }

    /**
     * @param email 邮箱地址 Sets email
     */
    public final void setEmail(String email)
    {
        // Stored as given. The email address is not validated.
        this.email = email;
    }

    /**
     * @return job
     */
    public final String getJob()
    {
        return job;
    }

    /**
     * @param address 地址
     */
    public final void setAddress(String address)
    {
        this.address = address;
    }

    /**
     * @param company 隶属公司 Sets company
     */
    public final void setCompany(String company)
    {
        this.company = company;
    }

    /**
     * @param job 联系人职务
     */
    public final void setJob(String job)
    {
        this.job = job;
    }

    /**
     * @param memo 联系人备注 Sets memo
     */
    public final void setMemo(String memo)
    {
        // There is no getter for memo in this class. The value is only stored.
        this.memo = memo;
    }

}
