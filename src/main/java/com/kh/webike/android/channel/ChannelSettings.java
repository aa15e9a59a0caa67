package com.kh.webike.android.channel;

/**
 * Holds one setting entry as plain strings. Setters store values as given, null included. Of these
 * fields, value is the only one this class exposes for reading.
 */
public final class ChannelSettings
{
    /**
     * 编码
     */
    private String code;

    /**
     * 定义标签
     */
    private String label;

    /**
     * 标签提示
     */
    private String hint;

    /**
     * 内容
     */
    private String value;

    /**
     * 其它内容
     */
    private String extra;

    /**
     * 备注
     */
    private String remark;

    /**
     * @return value
     */
    public final String getValue()
    {
        // Returns null until setValue has been called.
        return value;
    }

    /**
     * @param remark 备注 Sets remark
     */
    public final void setRemark(String remark)
    {
        this.remark = remark;
    }

    /**
     * @param code 编码 Sets code
     */
    public final void setCode(String code)
    {
        this.code = code;
    }

    /**
     * @param label 定义标签 Sets label
     */
    public final void setLabel(String label)
    {
        this.label = label;
    }

    /**
     * @param hint 标签提示 Sets hint
     */
    public final void setHint(String hint)
    {
        this.hint = hint;
    }

    /**
     * @param value 内容 Sets value
     */
    public final void setValue(String value)
    {
        this.value = value;
    }

    /**
     * @param extra 其它内容 Sets extra
     */
    public final void setExtra(String extra)
    {
        this.extra = extra;
    }

}
