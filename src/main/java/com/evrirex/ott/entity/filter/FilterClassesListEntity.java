/*
 * Holds two lists, course and program, each with its own int total; nothing here ties totalCourse
 * or totalProgram to the list sizes, so a total can differ from the size of getCourse() or
 * getProgram().
 */
package com.evrirex.ott.entity.filter;

import java.util.List;

public class FilterClassesListEntity {

    private List<CourseEntity> course;
    private List<ProgramEntity> program;
    private int totalCourse;
    private int totalProgram;

    public List<CourseEntity> getCourse() {
        return course;
    }

    public List<ProgramEntity> getProgram() {
        return program;
    }

    public int getTotalCourse() {
        return totalCourse;
    }

    public int getTotalProgram() {
        return totalProgram;
    }
}
