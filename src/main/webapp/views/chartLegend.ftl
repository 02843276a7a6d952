<div class="chart-legend"></div>
