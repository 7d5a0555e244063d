package com.info.dto;

/** Complaint comment (only listed by callers). */
public class CommentDto {
}
