/*
 * Wraps a team id and count with a list of TeamMember entries. team_count is a String set on its
 * own, so it need not equal team_list.size(). The list is returned by reference and is null until
 * set.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class TodayTeamList {
    private String team_id;
    private String team_count;
    private List<TeamMember> team_list;

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTeam_count() {
        return team_count;
    }

    public void setTeam_count(String team_count) {
        this.team_count = team_count;
    }

    public List<TeamMember> getTeam_list() {
        return team_list;
    }

    public void setTeam_list(List<TeamMember> team_list) {
        this.team_list = team_list;
    }

    /**
     * A non-static inner class, so creating a member directly needs an enclosing TodayTeamList
     * instance. add_time is a long that defaults to 0 when unset; nothing here states its unit or
     * converts it, so confirm the unit before turning it into a date.
     */
    public class TeamMember {
        private String member_name;
        private String member_head;
        private String member_level;
        private long add_time;
        /**
         * Returned exactly as stored, with no masking.
         */
        private String member_mobile;

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getMember_head() {
            return member_head;
        }

        public void setMember_head(String member_head) {
            this.member_head = member_head;
        }

        public String getMember_level() {
            return member_level;
        }

        public void setMember_level(String member_level) {
            this.member_level = member_level;
        }

        public long getAdd_time() {
            return add_time;
        }

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }

        public String getMember_mobile() {
            return member_mobile;
        }

        public void setMember_mobile(String member_mobile) {
            this.member_mobile = member_mobile;
        }
    }
}
