<div class="user-summary"><b>${(action.feUser.displayName!action.userName)?html}</b>
reviews: to review ${action.toReview}, to summarize ${action.toSummarize}, out for review ${action.outForReview}, open ${action.open}, closed ${action.closed}</div>
