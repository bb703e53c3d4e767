package cn.soldarel;

import com.tmsdk.module.ad.StyleAdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞价结果：各阶段的上报地址，以及选中的广告
 */
public class BidEntity {
    private List<String> show_url = new ArrayList<String>();
    private List<String> click_url = new ArrayList<String>();
    private List<String> downStart_url = new ArrayList<String>();
    private List<String> down_url = new ArrayList<String>();
    private List<String> installStart_url = new ArrayList<String>();
    private List<String> install_url = new ArrayList<String>();
    private List<String> activate_url = new ArrayList<String>();
    private StyleAdEntity adEntity;
    // 广告来源
    private int sourse;

    public List<String> getShow_url() {
        return show_url;
    }

    public void setShow_url(List<String> show_url) {
        this.show_url = show_url;
    }

    public List<String> getClick_url() {
        return click_url;
    }

    public void setClick_url(List<String> click_url) {
        this.click_url = click_url;
    }

    public List<String> getDownStart_url() {
        return downStart_url;
    }

    public void setDownStart_url(List<String> downStart_url) {
        this.downStart_url = downStart_url;
    }

    public List<String> getDown_url() {
        return down_url;
    }

    public void setDown_url(List<String> down_url) {
        this.down_url = down_url;
    }

    public List<String> getInstallStart_url() {
        return installStart_url;
    }

    public void setInstallStart_url(List<String> installStart_url) {
        this.installStart_url = installStart_url;
    }

    public List<String> getInstall_url() {
        return install_url;
    }

    public void setInstall_url(List<String> install_url) {
        this.install_url = install_url;
    }

    public List<String> getActivate_url() {
        return activate_url;
    }

    public void setActivate_url(List<String> activate_url) {
        this.activate_url = activate_url;
    }

    public StyleAdEntity getAdEntity() {
        return adEntity;
    }

    public void setAdEntity(StyleAdEntity adEntity) {
        this.adEntity = adEntity;
    }

    public void setSourse(int sourse) {
        this.sourse = sourse;
    }
}
