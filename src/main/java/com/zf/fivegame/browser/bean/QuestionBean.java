/*
 * FAQ entry parsed by Gson. question and answer are read-only, while flug has a setter so its open
 * or closed state can be flipped in place.
 */
package com.zf.fivegame.browser.bean;

/**
 * 常见问题条目（Gson，来自 question.json）；flug "1" 展开、"2" 收起
 */
public class QuestionBean {

    private String question;
    private String answer;
    private String flug;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getFlug() {
        return flug;
    }

    public void setFlug(String flug) {
        this.flug = flug;
    }
}
