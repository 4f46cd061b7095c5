/*
 * Models a response whose data is a list of saved-item records, alongside list and status strings.
 * Every field on every level is a string reached through a getter and setter pair, with no
 * conversion or checks.
 */
package com.hyphenate.easeui.bean;

import java.util.List;

public class ShoucangBean {

    private String list;
    private String status;
    /**
     * Each element is one saved item; the list is null until setData is called.
     */
    private List<DataEntity> data;

    public void setList(String list) {
        this.list = list;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public String getList() {
        return list;
    }

    public String getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Non-static inner class, so building one with new requires an enclosing ShoucangBean
     * instance.
     */
    public class DataEntity {

        /**
         * Two separate URL-like fields, url and seeUrl, are stored independently and never derived
         * from each other.
         */
        private String url;
        private String id;
        private String user_type;
        private String create_time;
        private String user_id;
        private String seeUrl;
        private String collection_name;
        private String releaseUserName;
        private String fileName;
        /**
         * Size is held as text, so any numeric use needs parsing by the caller.
         */
        private String fileSize;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setSeeUrl(String seeUrl) {
            this.seeUrl = seeUrl;
        }

        public void setCollection_name(String collection_name) {
            this.collection_name = collection_name;
        }

        public void setReleaseUserName(String releaseUserName) {
            this.releaseUserName = releaseUserName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public String getUrl() {
            return url;
        }

        public String getId() {
            return id;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getSeeUrl() {
            return seeUrl;
        }

        public String getCollection_name() {
            return collection_name;
        }

        public String getReleaseUserName() {
            return releaseUserName;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileSize() {
            return fileSize;
        }
    }
}
